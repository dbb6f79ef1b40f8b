package mx.selrilio.njambre.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import mx.selrilio.njambre.databinding.ItemDeadlineBinding;

/**
 * Rows of the listing entries a notification names (e.g. "p_5123"), each with an action whose
 * label depends on the type: 0 extends the listing's deadline, 1 enables the listing again. A tap
 * on the entry opens the listing; a tap on the action asks for it. The entries are handed back as
 * they were given.
 */
public class DeadlineAdapter extends RecyclerView.Adapter<DeadlineAdapter.DeadlineHolder> {

    private final int type;
    private final ArrayList<String> entries;
    private final DeadlineListener listener;

    public DeadlineAdapter(int type, ArrayList<String> entries, DeadlineListener listener) {
        this.type = type;
        this.entries = entries;
        this.listener = listener;
    }

    @NonNull
    @Override
    public DeadlineHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemDeadlineBinding binding =
                ItemDeadlineBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new DeadlineHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull DeadlineHolder holder, int position) {
        holder.bind(entries.get(position));
    }

    @Override
    public int getItemCount() {
        return entries.size();
    }

    public class DeadlineHolder extends RecyclerView.ViewHolder {

        private final ItemDeadlineBinding binding;

        DeadlineHolder(ItemDeadlineBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        void bind(final String entry) {
            // Entries after the first keep the space that followed the comma; it is not shown.
            binding.itemDeadlineText.setText(entry.trim());
            binding.itemDeadlineAction.setText(type == 0 ? "Aumentar vigencia" : "Habilitar");

            binding.itemDeadlineText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onDeadlinePropListener(entry);
                }
            });
            binding.itemDeadlineIncrease.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onDeadlineIncreaseListener(type, entry);
                }
            });
        }
    }

    public interface DeadlineListener {
        void onDeadlinePropListener(String propString);

        void onDeadlineIncreaseListener(int type, String propString);
    }
}
