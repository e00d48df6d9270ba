package insets;

import android.view.Window;

import androidx.core.view.WindowInsetsControllerCompat;

import keyboard.KeyboardController;

/** A window's system-bar controller, through AndroidX's WindowInsetsControllerCompat. */
public abstract class InsetsControllerImpl {

    private final WindowInsetsControllerCompat controller;

    protected InsetsControllerImpl(Window window, KeyboardController keyboard) {
        controller = new WindowInsetsControllerCompat(window, keyboard.view);
    }

    /** Dark status-bar icons for a light background (true), light icons otherwise. */
    public void setLightStatusBars(boolean light) {
        controller.setAppearanceLightStatusBars(light);
    }
}
