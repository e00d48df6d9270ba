package windowinsets;

import android.view.Window;

import insets.InsetsControllerImpl;

import keyboard.KeyboardController;

/** The system-bar controller the chapters screen picks from API level 35 on. */
public final class InsetsController35 extends InsetsControllerImpl {

    public InsetsController35(Window window, KeyboardController keyboard) {
        super(window, keyboard);
    }
}
