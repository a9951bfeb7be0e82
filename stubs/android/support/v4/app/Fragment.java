// Stands in for android.support.v4.app.Fragment (support library): arguments, context and a view made on demand.
package android.support.v4.app;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Fragment {
    private Bundle arguments;
    private Context context;
    private View view;

    public void setArguments(Bundle arguments) {
        this.arguments = arguments;
    }

    public Bundle getArguments() {
        return arguments;
    }

    public Context getContext() {
        return context;
    }

    public View getView() {
        return view;
    }

    /** Makes the fragment's view; getContext() is set when it runs. */
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    View attach(ViewGroup container) {
        context = container.getContext();
        view = onCreateView(LayoutInflater.from(context), container);
        return view;
    }
}
