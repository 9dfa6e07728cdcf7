package gridspacing

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import net.pelvevo.connect.me.logic.puzzle.R

/**
 * The level map's grid of 200 levels: levels up to unlockedCount show their number and open
 * through onClick; later ones show the lock and do nothing.
 */
class GamesAdapter(var unlockedCount: Int, val onClick: Function1<Int, *>) : RecyclerView.Adapter<GamesAdapter.Holder>() {

    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)

    /**
     * Always 200 levels, whatever unlockedCount holds.
     */
    override fun getItemCount() = 200

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_level, parent, false) as TextView)

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // Positions start at 0 and levels at 1. With unlockedCount 5, positions 0 to 4 (levels 1
        // to 5) are open.
        val level = position + 1
        val unlocked = level <= unlockedCount
        holder.text.text = level.toString()
        holder.text.isEnabled = unlocked
        holder.text.setCompoundDrawablesWithIntrinsicBounds(0, if (unlocked) 0 else R.drawable.lock, 0, 0)
        // Holders are recycled, so a locked level must clear the listener and the lock drawable
        // must be reset. Otherwise a previous level's click or icon would stay.
        holder.text.setOnClickListener(if (unlocked) View.OnClickListener { onClick(level) } else null)
    }
}
