/*
 * Stand-in for the game engine's GL view (cocos2d-x's Cocos2dxGLSurfaceView): not the engine.
 * It has no renderer; queueEvent runs the event, on the thread that queues it, where the engine
 * would run it on its GL thread.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;

public class Cocos2dxGLSurfaceView extends GLSurfaceView {
    public static Cocos2dxGLSurfaceView mCocos2dxGLSurfaceViewForJni;

    public Cocos2dxGLSurfaceView(Context context) {
        super(context);
        mCocos2dxGLSurfaceViewForJni = this;
    }

    @Override
    public void queueEvent(Runnable r) {
        r.run();
    }
}
