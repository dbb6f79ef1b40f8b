package mx.selrilio.njambre.adapters;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import mx.selrilio.njambre.databinding.ItemPropServiceBinding;
import mx.selrilio.njambre.models.PropService;

/**
 * The partner services a listing can be published on, one switch per service showing its name
 * and "qty/qty_total". Only a toggle by the user reaches the listener: binding sets the switch
 * from the model with the listener detached, so a redraw never sends a request.
 */
public class PropServiceAdapter extends RecyclerView.Adapter<PropServiceAdapter.PropServiceHolder> {

    private final ArrayList<PropService> data;
    private final PropServiceListener listener;

    public PropServiceAdapter(ArrayList<PropService> data, PropServiceListener listener) {
        this.data = data;
        this.listener = listener;
    }

    @NonNull
    @Override
    public PropServiceHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemPropServiceBinding binding =
                ItemPropServiceBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new PropServiceHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull PropServiceHolder holder, int position) {
        holder.bind(data.get(position));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * The service with that id, or null when the list has none.
     */
    public PropService getItemById(String id) {
        for (PropService item : data) {
            if (item.getId().equals(id)) {
                return item;
            }
        }
        return null;
    }

    public class PropServiceHolder extends RecyclerView.ViewHolder {

        private final ItemPropServiceBinding binding;

        PropServiceHolder(ItemPropServiceBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        void bind(final PropService item) {
            binding.switchPropService.setOnCheckedChangeListener(null);
            binding.switchPropService.setText(
                    item.getName() + " (" + item.getQuantity() + "/" + item.getQuantityTotal() + ")");
            binding.switchPropService.setChecked(item.isChecked());
            binding.switchPropService.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    listener.onCheckedStatusChange(item, isChecked);
                }
            });
        }
    }

    public interface PropServiceListener {
        void onCheckedStatusChange(PropService item, boolean isChecked);
    }
}
