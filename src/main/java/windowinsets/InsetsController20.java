package windowinsets;

import android.view.Window;

import insets.InsetsControllerImpl;

import keyboard.KeyboardController;

/** The system-bar controller the chapters screen picks below API level 26. */
public final class InsetsController20 extends InsetsControllerImpl {

    public InsetsController20(Window window, KeyboardController keyboard) {
        super(window, keyboard);
    }
}
