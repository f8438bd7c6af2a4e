/*
 * Stand-in for the game engine's Java half (cocos2d-x's Cocos2dxActivity): not the engine.
 * It gives the game activity its GL view, as the engine's activity does, and nothing more;
 * the engine's native half is left to Robolectric, which turns its natives into no-ops.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;

public class Cocos2dxActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(onCreateView());
    }

    public Cocos2dxGLSurfaceView onCreateView() {
        return new Cocos2dxGLSurfaceView(this);
    }
}
