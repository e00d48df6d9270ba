package consent;

import com.google.android.ump.ConsentInformation;

/** Keeps the consent information of the chapters screen's last consent update. */
public final class ConsentManager {

    /**
     * Public and settable from outside. It stays null until set.
     */
    public ConsentInformation consentInfo;
}
