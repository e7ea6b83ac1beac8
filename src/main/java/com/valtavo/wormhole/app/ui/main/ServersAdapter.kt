/*
 * Shows a fixed list of servers in a RecyclerView, with one server_item row per entry. Each row
 * shows the serverName text and a country icon that CountryUtils picks from geo. Tapping a row
 * passes that ServerResponse to onClick, which does nothing until a caller assigns a handler.
 */
package com.valtavo.wormhole.app.ui.main

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valtavo.wormhole.R
import com.valtavo.wormhole.app.data.model.ServerResponse
import com.valtavo.wormhole.app.utils.CountryUtils

class ServersAdapter(private val servers: List<ServerResponse>) : RecyclerView.Adapter<ServersAdapter.ViewHolder>() {

    var onClick: ((ServerResponse) -> Unit) = {}


    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.server_item, viewGroup, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        viewHolder.textView.text = servers[position].serverName
        viewHolder.icon.setImageResource(CountryUtils.getIconByGeo(servers[position].geo))
        // The click reads servers[position] using the position captured when the row was bound.
        viewHolder.itemView.setOnClickListener {
            onClick.invoke(servers[position])
        }
    }

    override fun getItemCount() = servers.size

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * lazyOf takes a value that is already computed, so findViewById runs when the holder is
         * created, not on first access.
         */
        val textView: TextView by lazyOf(view.findViewById<TextView>(R.id.serverName))
        val icon: ImageView by lazyOf(view.findViewById<ImageView>(R.id.iconCountry))
    }
}
