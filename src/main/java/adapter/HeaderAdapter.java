package adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/** One fixed view (a list's header or footer) as a list item, shown while {@link #showing} is set. */
public class HeaderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final View view;
    public boolean showing;

    public HeaderAdapter(View view) {
        this.view = view;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // A view can have only one parent. A holder made again must first take the view from its
        // old parent, or adding it would throw.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return new RecyclerView.ViewHolder(view) {
        };
    }

    /**
     * The view is fixed, so there is nothing to bind.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        // Changing showing does not redraw on its own; the caller must notify the adapter.
        return showing ? 1 : 0;
    }
}
