package requests;

import com.google.android.ump.ConsentRequestParameters;

/** The parameters of the chapters screen's consent update (6): the default ones. */
public final class RequestParams {

    public final ConsentRequestParameters parameters;

    /**
     * kind is not read; every instance holds the same default parameters.
     */
    public RequestParams(int kind) {
        parameters = new ConsentRequestParameters.Builder().build();
    }
}
