/*
 * Lists plain rule strings in a RecyclerView, one item_rule row per array element, with each
 * string written into text_rule by RuleViewHolder.bind. Every row forwards its clicks to the
 * single clickListener. The listener receives the clicked view, not the rule string, so any
 * identification of the item has to come from that view.
 */
package ru.weldelor.signlangdict.ui.adapters

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ru.weldelor.signlangdict.R
import ru.weldelor.signlangdict.helpers.updateAppearanceNormal

class RuleAdapter : RecyclerView.Adapter<RuleAdapter.RuleViewHolder>() {

    companion object {
        private val TAG : String = RuleAdapter::class.java.simpleName
    }

    var rulesArray: Array<String> = arrayOf()
    var clickListener: View.OnClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RuleViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_rule, parent, false)
        view.setOnClickListener { clickListener?.onClick(it) }
        return RuleViewHolder(view)
    }

    override fun getItemCount(): Int = rulesArray.size

    override fun onBindViewHolder(holder: RuleViewHolder, position: Int) {
        // An index outside rulesArray is only logged, and the row keeps its previous text.
        rulesArray.getOrNull(position)?.let { holder.bind(it) } ?: Log.e(TAG, "cant bind null on position $position")
    }

    class RuleViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        fun bind(string: String) {
            val view = itemView.findViewById<TextView>(R.id.text_rule)
            view.text = string
            updateAppearanceNormal(view)
        }
    }
}
