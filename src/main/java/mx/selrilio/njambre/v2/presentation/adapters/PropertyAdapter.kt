/*
 * Shows a mutable list of PropertyDto items in a RecyclerView. onCreateViewHolder inflates an item
 * binding, and onBindViewHolder hands the item at each position to its holder. The holder fills
 * the texts, loads the picture with Glide, and wires clicks to the supplied PropertyListener. The
 * adapter and its caller share the same list instance, so changes to it, including clear, appear
 * only after the caller notifies the adapter.
 */
package mx.selrilio.njambre.v2.presentation.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions

import mx.selrilio.njambre.R
import mx.selrilio.njambre.databinding.ItemPropBinding
import mx.selrilio.njambre.util.GlideApp
import mx.selrilio.njambre.v2.extensions.formatAmountValue
import mx.selrilio.njambre.v2.extensions.setTextFromHtml
import mx.selrilio.njambre.v2.presentation.models.PropertyDto

class PropertyAdapter(
    val list: MutableList<PropertyDto>,
    private val listener: PropertyListener
) : RecyclerView.Adapter<PropertyAdapter.PropertyHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PropertyHolder {
        val binding =
            ItemPropBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return PropertyHolder(binding)
    }

    /**
     * Passes the position along so the holder can alternate row shading.
     */
    override fun onBindViewHolder(holder: PropertyHolder, position: Int) =
        holder.bind(list[position], position, listener)

    override fun getItemCount(): Int = list.size

    inner class PropertyHolder(
        private val binding: ItemPropBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: PropertyDto, position: Int, listener: PropertyListener) {
            binding.textPropItemProp.text = item.title
            // Operation "2" maps to Renta and "3" to Renta Amueblado; any other value, including
            // unknown codes, maps to Venta.
            binding.textTipoItemProp.text =
                if(item.operation == "2") "Renta" else if (item.operation == "3") "Renta Amueblado" else "Venta"

            binding.textPrecioItemProp.text = item.price.formatAmountValue()
            binding.textDescItemProp.setTextFromHtml(item.description)
            // A null flag hides the agency label, true shows realEstateName, and false shows
            // simpleName.
            if(item.isRealEstateProperty != null){
                binding.textInmoItemProp.visibility = View.VISIBLE
                if(item.isRealEstateProperty!!) binding.textInmoItemProp.text = item.realEstateName
                else binding.textInmoItemProp.text = item.simpleName
            } else {
                binding.textInmoItemProp.visibility = View.GONE
            }
            binding.textCodigoItemProp.text = item.code

            // The picture path is appended to a fixed base URL and scaled to 500x500 with a center
            // crop; white shows while it loads, and it cross-fades in on arrival.
            GlideApp.with(itemView.context).load("https://catalog.example/${item.pictureUrl}")
                .apply(
                    RequestOptions()
                        .override(500,500)
                        .centerCrop()
                        .placeholder(android.R.color.white))
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(binding.imgItemProp)

            //odd positions get a shaded background
            if(position % 2 != 0){
                binding.linearBackItemProp.setBackgroundColor(
                    ResourcesCompat.getColor(
                        itemView.context.resources,
                        R.color.grey_200_50P,
                        itemView.context.theme
                    )
                )
            } else {
                // Holders are recycled, so without this reset an even row could keep the shade set
                // for an earlier odd row.
                binding.linearBackItemProp.background = null
            }

            // The listener is set again on each bind, so a click reports the item currently bound
            // rather than one from a recycled position.
            binding.root.setOnClickListener {
                listener.onPropertyClickListener(item)
            }
        }

    }

    /**
     * Empties the shared list without notifying the adapter; callers must signal the change
     * themselves for the view to update.
     */
    fun clear(){
        list.clear()
    }

    interface PropertyListener {
        fun onPropertyClickListener(item: PropertyDto)
    }
}
