package windowinsets;

import android.view.Window;

import insets.InsetsControllerImpl;

import keyboard.KeyboardController;

/** The system-bar controller the chapters screen picks from API level 26 on. */
public final class InsetsController26 extends InsetsControllerImpl {

    public InsetsController26(Window window, KeyboardController keyboard) {
        super(window, keyboard);
    }
}
