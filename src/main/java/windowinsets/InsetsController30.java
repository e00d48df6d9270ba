package windowinsets;

import android.view.Window;

import insets.InsetsControllerImpl;

import keyboard.KeyboardController;

/** The system-bar controller the chapters screen picks from API level 30 on. */
public final class InsetsController30 extends InsetsControllerImpl {

    public InsetsController30(Window window, KeyboardController keyboard) {
        super(window, keyboard);
    }
}
