/*
 * Binds a list of Notificacion objects to RecyclerView rows. onCreateViewHolder inflates one row
 * binding per holder, and onBindViewHolder passes the item at that position to the holder's bind.
 * bind fills the texts, rewrites the date through the two formatters the adapter shares across all
 * rows, and wires the click to the listener. The list is held by reference, so the caller must
 * notify the adapter after changing it.
 */
package mx.selrilio.njambre.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

import mx.selrilio.njambre.databinding.ItemNotiicacionesBinding;
import mx.selrilio.njambre.models.Notificacion;

/**
 * Notification rows: title, message and date. A tap on a row hands its notification to the
 * listener.
 */
public class NotificationsAdapter extends RecyclerView.Adapter<NotificationsAdapter.NotificationHolder> {

    // The API sends "yyyy-MM-dd HH:mm:ss"; the month name follows the device locale.
    private final SimpleDateFormat formatIn = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Output form: two-digit day, full month name, year, then the time on a 12-hour clock with an
     * AM/PM marker.
     */
    private final SimpleDateFormat formatOut = new SimpleDateFormat("dd MMMM yyyy hh:mm a");
    /**
     * Positions index straight into this caller-owned list.
     */
    private final List<Notificacion> list;
    private final NotificationListener listener;

    public NotificationsAdapter(List<Notificacion> list, NotificationListener listener) {
        this.list = list;
        this.listener = listener;
    }

    @NonNull
    @Override
    public NotificationHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemNotiicacionesBinding binding =
                ItemNotiicacionesBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new NotificationHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull NotificationHolder holder, int position) {
        holder.bind(list.get(position));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class NotificationHolder extends RecyclerView.ViewHolder {

        private final ItemNotiicacionesBinding binding;

        NotificationHolder(ItemNotiicacionesBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        /**
         * Holders are recycled across positions, so every view this touches is set again on each
         * call.
         */
        void bind(final Notificacion notificacion) {
            binding.textTituloNoti.setText(notificacion.getTitulo());
            binding.textNotiNoti.setText(notificacion.getMensaje());

            // An unparseable date hides the date view rather than showing the raw text.
            try {
                // Parses with formatIn, then re-renders the resulting Date with formatOut.
                binding.textFechaNoti.setText(formatOut.format(formatIn.parse(notificacion.getFecha())));
                // a recycled holder may have had its date hidden
                binding.textFechaNoti.setVisibility(View.VISIBLE);
            } catch (ParseException e) {
                binding.textFechaNoti.setVisibility(View.GONE);
            }

            // Replaced on every bind so the click reports the notification bound now, not one from
            // an earlier position.
            binding.getRoot().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onNotificationClickListener(notificacion);
                }
            });
        }
    }

    public interface NotificationListener {
        void onNotificationClickListener(Notificacion notificacion);
    }
}
