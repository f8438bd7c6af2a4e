/*
 * Keeps the game overlay windows on screen through the system WindowManager: a small floating
 * window, a full-screen big window, a full-screen first-usage layout, an SVid window and a
 * full-screen definition dialog. Each window is held in a static view field paired with a static
 * LayoutParams field, and a null view means that window is not currently added. The show methods
 * add their view and then remove the windows that should not appear alongside it. The remove
 * methods detach the view, log any failure, and clear both fields, so the next show rebuilds the
 * params from scratch. The window type string from SessionManager decides the window layer in
 * createLayoutParams and, through getWindowContext, which context supplies the WindowManager.
 */
package com.huawei.gamebox.buoy.sdk.core;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

import com.huawei.gamebox.buoy.sdk.manager.BuoyManager;
import com.huawei.gamebox.buoy.sdk.manager.PermissionChecker;
import com.huawei.gamebox.buoy.sdk.manager.SessionManager;
import com.huawei.gamebox.buoy.sdk.core.util.ConstantsHolder;
import com.huawei.gamebox.buoy.sdk.core.util.DisplayUtil;
import com.huawei.gamebox.buoy.sdk.service.DeviceSessionStore;
import com.huawei.gamebox.buoy.sdk.util.DebugConfig;
import com.huawei.gamebox.buoy.sdk.widget.FloatWindowBigView;
import com.huawei.gamebox.buoy.sdk.widget.FloatWindowSVidView;
import com.huawei.gamebox.buoy.sdk.widget.FloatWindowSmallView;
import com.huawei.gamebox.buoy.sdk.widget.FirstUsageLayout;
import com.huawei.gamebox.buoy.sdk.widget.SVidDefinitionDialog;

public class FloatWindowManager {
    private static final String logTag = FloatWindowManager.class.getSimpleName();
    private static LayoutParams firstUsageLayoutParams; // 首次使用气泡布局的参数
    private static FloatWindowSmallView smallWindow; // 小悬浮窗View的实例
    private static LayoutParams smallLayoutParams; // 小悬浮窗View的参数
    private static FloatWindowBigView bigWindow; // 大悬浮窗View的实例
    private static LayoutParams bigLayoutParams; // 大悬浮窗View的参数
    /**
     * First-usage layout view; while it is non-null, showFloatWindow does not add a second one,
     * and every removeSmallWindow call also removes it.
     */
    private static FirstUsageLayout firstUsageWindow;
    private static FloatWindowSVidView svidWindow; // SVid小悬浮窗View的实例
    private static LayoutParams svidLayoutParams; // SVid小悬浮窗View的参数
    private static SVidDefinitionDialog svidDefinitionDialog; // SVid清晰度弹窗View的实例
    private static LayoutParams svidDialogLayoutParams; // SVid清晰度弹窗View的参数

    /**
     * 更新已存在的小悬浮窗和大悬浮窗。
     */
    public static void updateRedPoints() {
        // Only windows currently shown are touched; the small window's badge is always switched
        // on, while the big window refreshes its own red points.
        if(smallWindow != null) {
            smallWindow.setBadgeVisible(true);
        }

        if (bigWindow != null) {
            bigWindow.updateRedPoints();
        }
    }

    /**
     * 显示小悬浮窗。
     *
     * @param context
     *            Context
     */
    public static void showFloatWindow(Context context) {
        // Returns early when there is no context, when the small window is already showing (so it
        // is never added twice), or when BuoyManager reports the buoy as hidden.
        if (context == null || smallWindow != null
                || BuoyManager.getInstance().isBuoyHidden()) {
            return;
        }

        boolean isFirstUsage = false;

        // The first-usage bubble is considered only when getPermissionState returns something other
        // than 1.
        if (PermissionChecker.getInstance().getPermissionState(context) != 1) {
            final DeviceSessionStore sessionConfig = DeviceSessionStore.getInstance(context);
            // A first-use record puts the first-usage layout up in place of the small window for
            // this call; the layout is added only once even if this branch runs again.
            if (sessionConfig.isFirstUseRecord()) {
                int maxWidth = DisplayUtil.getScreenWidth(context);
                int maxHeight = DisplayUtil.getScreenHeight(context);
                final WindowManager windowManager = getWindowManager(getWindowContext(context));

                if (firstUsageWindow == null) {
                    firstUsageWindow = new FirstUsageLayout(context, maxWidth, maxHeight);
                    if (firstUsageLayoutParams == null) {
                        firstUsageLayoutParams = createLayoutParams();
                        firstUsageLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
                    }
                    // The first-usage layout is placed at the top-left corner and stretched to
                    // cover the whole screen.
                    firstUsageLayoutParams.x = 0;
                    firstUsageLayoutParams.y = 0;
                    firstUsageLayoutParams.width = LayoutParams.MATCH_PARENT;
                    firstUsageLayoutParams.height = LayoutParams.MATCH_PARENT;
                    windowManager.addView(firstUsageWindow, firstUsageLayoutParams);
                }

                isFirstUsage = true;
                // The saved position is reset to -1 on both axes, so the next small window built
                // keeps its screen-width and screen-height start values.
                sessionConfig.setPositionX(-1);
                sessionConfig.setPositionY(-1);
            }
        }

        // 不是首次使用，显示小悬浮窗
        if (!isFirstUsage) {
            // Params are built only when absent; removeSmallWindow clears them, so each new small
            // window reads the saved position again.
            if (smallLayoutParams == null) {
                smallLayoutParams = createLayoutParams();
                smallLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
                smallLayoutParams.x = DisplayUtil.getScreenWidth(context);
                smallLayoutParams.y = DisplayUtil.getScreenHeight(context);

                final DeviceSessionStore sessionConfig = DeviceSessionStore.getInstance(context);
                // A saved X of 0 puts the window at the left edge; above 0 snaps it to the right
                // edge, and -1 keeps the default X.
                if (sessionConfig != null && sessionConfig.getPositionX() >= 0) {
                    // Example: a saved X of 350 becomes the screen width, so the window sits at
                    // the right edge, while a saved X of 0 stays 0.
                    smallLayoutParams.x = sessionConfig.getPositionX() > 0 ? DisplayUtil.getScreenWidth(context) : 0;
                }
                int positionY = sessionConfig.getPositionY();
                if (sessionConfig != null && positionY >= 0) {
                    // Y is restored exactly as saved, unlike X, which is only snapped to one edge.
                    smallLayoutParams.y = positionY;
                }
            }

            final WindowManager windowManager = getWindowManager(getWindowContext(context));

            // The orientation is written to the shared ConstantsHolder as LANDSCAPE or PORTRAIT
            // before the small view is constructed.
            if(DisplayUtil.isLandscape(context)) {
                ConstantsHolder.orientation = "LANDSCAPE";
            } else {
                ConstantsHolder.orientation = "PORTRAIT";
            }

            smallWindow = new FloatWindowSmallView(context);
            smallWindow.updateSideIcon(smallLayoutParams);
            windowManager.addView(smallWindow, smallLayoutParams);

            // Showing the small window closes the big window and the definition dialog; the SVid
            // window is left as it is.
            removeBigWindow(context);
            removeSVidDefinitionDialog(context);
        }
    }

    /**
     * Builds wrap-content params for the configured window type. TYPE_PHONE gives a non-focusable,
     * non-touch-modal phone-layer window with a transparent format. TYPE_APPLICATION gives a
     * non-focusable application window with a translucent format. Any other value yields null.
     * Callers set gravity, position and size afterwards.
     */
    private static LayoutParams createLayoutParams() {
        LayoutParams params = null;

        if ("TYPE_PHONE".equals(SessionManager.getInstance().getWindowType())) {
            params = new LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT, LayoutParams.TYPE_PHONE,
                    LayoutParams.FLAG_NOT_FOCUSABLE | LayoutParams.FLAG_NOT_TOUCH_MODAL,
                    PixelFormat.TRANSPARENT);
        } else if ("TYPE_APPLICATION".equals(SessionManager.getInstance().getWindowType())) {
            params = new LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.TYPE_APPLICATION,
                    LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        }

        return params;
    }

    /**
     * 显示大悬浮窗
     *
     * @param context
     *            Context
     */
    public static void showBigWindow(Context context) {
        // Does nothing if the big window is already shown. Otherwise it adds a full-screen big
        // window and then removes the small window, the first-usage layout with it, and the
        // definition dialog.
        final WindowManager windowManager = getWindowManager(getWindowContext(context));
        if (bigWindow == null) {
            bigWindow = new FloatWindowBigView(context);
            if (bigLayoutParams == null) {
                bigLayoutParams = createLayoutParams();
                bigLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
            }
            // Size is set on every show because createLayoutParams starts with wrap-content.
            bigLayoutParams.width = LayoutParams.MATCH_PARENT;
            bigLayoutParams.height = LayoutParams.MATCH_PARENT;
            windowManager.addView(bigWindow, bigLayoutParams);

            // 展开大悬浮窗时移除小悬浮窗
            removeSmallWindow(context);
            removeSVidDefinitionDialog(context);
        }
    }

    /**
     * 将大悬浮窗从屏幕上移除。
     *
     * @param context
     *            Context
     */
    public static void removeBigWindow(Context context) {
        // Removal errors are logged and swallowed, and the fields are cleared either way. A view
        // the WindowManager no longer holds therefore does not block the next showBigWindow.
        if (bigWindow != null) {
            try {
                final WindowManager windowManager = getWindowManager(getWindowContext(context));
                windowManager.removeView(bigWindow);
            } catch (Exception e) {
                DebugConfig.e(logTag, "removeBigWindow exception:", e);
            }
            bigWindow = null;
            bigLayoutParams = null;
        }
    }

    /**
     * The "record" tab: closes the big window, then asks for the definition on first use, else
     * starts recording.
     */
    public static void openRecord(Context context) {
        // A stored definition equal to the -1 passed in sends the user to the definition dialog.
        // Any other value starts recording with a null second argument.
        removeBigWindow(context);
        if (DeviceSessionStore.getInstance(context).getVideoDefinition(-1) == -1) {
            showSVidDefinitionDialog(context);
        } else {
            BuoyManager.getInstance().startRecord(context, null);
        }
    }

    /**
     * Adds the SVid window at the top-left corner with wrap-content size, then closes the small,
     * big and definition-dialog windows. The first-usage layout also goes, through
     * removeSmallWindow.
     */
    public static void showSVidWindow(Context context) {
        final WindowManager windowManager = getWindowManager(getWindowContext(context));
        if (svidWindow == null) {
            svidWindow = new FloatWindowSVidView(context);
            if (svidLayoutParams == null) {
                svidLayoutParams = createLayoutParams();
                svidLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
            }
            svidLayoutParams.x = 0;
            svidLayoutParams.y = 0;
            windowManager.addView(svidWindow, svidLayoutParams);

            // 展开SVid小悬浮窗时移除其他窗口
            removeSmallWindow(context);
            removeBigWindow(context);
            removeSVidDefinitionDialog(context);
        }
    }

    public static void removeSVidWindow(Context context) {
        if (svidWindow != null) {
            try {
                final WindowManager windowManager = getWindowManager(getWindowContext(context));
                windowManager.removeView(svidWindow);
            } catch (Exception e) {
                DebugConfig.e(logTag, "removeSVidWindow exception:", e);
            }
            svidWindow = null;
            svidLayoutParams = null;
        }
    }

    /**
     * Same pattern as the other removers: errors are only logged, and the view and its params are
     * reset so the layout can be added again.
     */
    public static void removeFirstUsageWindow(Context context) {
        if (firstUsageWindow != null) {
            try {
                final WindowManager windowManager = getWindowManager(getWindowContext(context));
                windowManager.removeView(firstUsageWindow);
            } catch (Exception e) {
                DebugConfig.e(logTag, "removeFirstUsageWindow exception:", e);
            }
            firstUsageWindow = null;
            firstUsageLayoutParams = null;
        }
    }

    /**
     * All other windows, the SVid window included, are removed before the dialog is created.
     * removeAllWindows also calls removeSVidDefinitionDialog, but it runs only while the dialog
     * field is still null, so that call removes nothing here.
     */
    public static void showSVidDefinitionDialog(Context context) {
        final WindowManager windowManager = getWindowManager(getWindowContext(context));
        if (svidDefinitionDialog == null) {
            removeAllWindows(context);
            svidDefinitionDialog = new SVidDefinitionDialog(context);
            if (svidDialogLayoutParams == null) {
                svidDialogLayoutParams = createLayoutParams();
                svidDialogLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
            }
            svidDialogLayoutParams.x = 0;
            svidDialogLayoutParams.y = 0;
            svidDialogLayoutParams.width = LayoutParams.MATCH_PARENT;
            svidDialogLayoutParams.height = LayoutParams.MATCH_PARENT;
            windowManager.addView(svidDefinitionDialog, svidDialogLayoutParams);
        }
    }

    public static void removeSVidDefinitionDialog(Context context) {
        if (svidDefinitionDialog != null) {
            try {
                final WindowManager windowManager = getWindowManager(getWindowContext(context));
                windowManager.removeView(svidDefinitionDialog);
            } catch (Exception e) {
                DebugConfig.e(logTag, "removeSVidDefinitionDialog exception:", e);
            }
            svidDefinitionDialog = null;
            svidDialogLayoutParams = null;
        }
    }

    /**
     * Each remover checks its own field, so the order does not change the outcome. The first-usage
     * layout is reached twice, and the second call finds it already null.
     */
    public static void removeAllWindows(Context context) {
        removeSmallWindow(context);
        removeBigWindow(context);
        removeSVidDefinitionDialog(context);
        removeSVidWindow(context);
        removeFirstUsageWindow(context);
    }

    /**
     * 将小悬浮窗从屏幕上移除。
     *
     * @param context
     *            Context
     */
    private static void removeSmallWindow(Context context) {
        if (smallWindow != null) {
            try {
                final WindowManager windowManager = getWindowManager(getWindowContext(context));
                windowManager.removeView(smallWindow);
            } catch (Exception e) {
                DebugConfig.e(logTag, "removeSmallWindow exception:", e);
            }
            smallWindow = null;
            smallLayoutParams = null;
        }
        // Runs even when no small window was shown, so closing the small window always closes the
        // first-usage layout too.
        removeFirstUsageWindow(context);
    }

    private static WindowManager getWindowManager(Context context) {
        return (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    /**
     * Show and remove methods both go through this choice, so a view is removed from the same kind
     * of context's WindowManager it was added to, as long as the window type setting has not
     * changed in between.
     */
    private static Context getWindowContext(Context context) {
        if("TYPE_PHONE".equals(SessionManager.getInstance().getWindowType())) {
            return context.getApplicationContext();
        }
        return context;
    }
}
