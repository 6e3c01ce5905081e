/*
 * Shows one line of info text: the resource overload resolves the string and passes it on to the
 * String overload, which sets it, applies the normal appearance and runs the binding at once.
 */
package ru.weldelor.signlangdict.ui.adapters

import androidx.annotation.StringRes
import androidx.recyclerview.widget.RecyclerView

import ru.weldelor.signlangdict.databinding.ItemTopicInfoBinding
import ru.weldelor.signlangdict.helpers.updateAppearanceNormal

class VideoTopicInfoViewHolder(
    private val binding: ItemTopicInfoBinding
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(@StringRes stringRes: Int) {
        bind(binding.root.context.getString(stringRes))
    }

    fun bind(string: String){
        binding.text = string
        updateAppearanceNormal(binding.textInfo)
        binding.executePendingBindings()
    }
}
