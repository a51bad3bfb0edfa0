/*
 * Supplies a list of DisplayItem title/value pairs to an AdapterView, one row per item. It reuses
 * recycled rows by keeping a TitleValueViewHolder in each row's tag, so the two TextViews are
 * looked up only once per inflated row.
 */
package app.device

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.jalvenex.tubeprinter.R
import deviceinfo.DisplayItem

internal class DeviceInformationAdapter(private val context: Context, private val items: List<DisplayItem>) : BaseAdapter() {
    override fun getCount(): Int {
        return items.size
    }

    override fun getItem(position: Int): Any {
        return items[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {
        var view: View? = convertView
        val holder: TitleValueViewHolder
        if (view == null) {
            // Inflated with attachToRoot false because the AdapterView attaches the returned row
            // itself.
            view = LayoutInflater.from(context).inflate(R.layout.item_setting_device_information, parent, false)!!
            holder = TitleValueViewHolder(
                view.findViewById<TextView>(R.id.item_title),
                view.findViewById<TextView>(R.id.item_value)
            )
            view.tag = holder
        } else {
            // A recycled row carries the holder that was stored when it was inflated.
            holder = view.tag as TitleValueViewHolder
        }
        val item = items[position]
        holder.title.text = item.title
        holder.value.text = item.value
        return view
    }
}
