/*
 * Shows the level grid for one map, chosen by the "map" intent extra, and titles the screen after
 * it. onCreate inflates the layout and sets the title. onResume relies on the binding from
 * onCreate: on the first resume it builds the grid adapter, and on later resumes it only refreshes
 * the adapter's unlocked-level count. For the four non-Normal maps it may also show a warning
 * panel, gated by a stored preference. A scheduled task is posted to the handler on each resume
 * and removed on pause, stop and destroy.
 */
package net.pelvevo.connect.me.logic.puzzle.ui.activity

import activityanim.PremiumActivity
import activityanim.ActivityClickListener
import actions.TimerTaskAction
import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.support.v4.media.session.a_2
import android.util.SparseArray
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import bindings.MapBinding
import gridspacing.GamesAdapter
import gridspacing.SpacingItemDecoration
import gridspacing.SquareSpacingDecoration
import com.squareup.picasso.Picasso
import net.pelvevo.connect.me.logic.puzzle.R
import prefs.PrefsStore
import tasks.ScheduledTask

class MapActivity : PremiumActivity() {

    /**
     * Assigned in onCreate, which always runs before onResume reads it.
     */
    lateinit var binding: MapBinding
    var mapName = "Normal"

    @SuppressLint("InflateParams")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val layout = layoutInflater.inflate(R.layout.map, null, false)
        binding = MapBinding.bind(layout)
        setContentView(binding.root)

        Picasso.get().load(R.drawable.generation_logo).into(binding.image)

        if (intent != null) {
            // A missing extra keeps "Normal", and any name not listed below also gets the normal
            // title.
            mapName = intent.getStringExtra("map") ?: mapName
            binding.title.setText(
                when (mapName) {
                    "Advances" -> R.string.title_advanced
                    "Impossible" -> R.string.title_impossible
                    "Hex" -> R.string.title_hex
                    "Triangle" -> R.string.title_triangle
                    else -> R.string.title_normal
                }
            )
        }
    }

    private val handler = Handler()

    private val hideWarningRunnable = ScheduledTask(this, 11)

    override fun onDestroy() {
        // Removes any still-pending post so the task cannot run after the activity is gone.
        handler.removeCallbacks(hideWarningRunnable)
        super.onDestroy()
    }

    override fun onPause() {
        handler.removeCallbacks(hideWarningRunnable)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()

        handler.post(hideWarningRunnable)

        // The adapter is built only once, so returning to this screen just updates the count
        // instead of rebuilding the grid.
        if (binding.recycler.adapter == null) {
            val defaultPosition = DEFAULT_POSITION
            val spanCount = resources.getInteger(R.integer.games_span_count)
            val rowCount = resources.getInteger(R.integer.games_row_count)
            val layoutManager = GridLayoutManager(this, spanCount)
            val itemDecorations = SparseArray<SquareSpacingDecoration>()
            val spacingDimension = resources.getDimensionPixelSize(R.dimen.game_spacing)
            // A single spacing entry, keyed by DEFAULT_POSITION.
            itemDecorations.put(
                defaultPosition,
                SquareSpacingDecoration(spacingDimension, spacingDimension)
            )
            val itemDecoration = SpacingItemDecoration(itemDecorations)
            binding.recycler.layoutManager = layoutManager
            binding.recycler.addItemDecoration(itemDecoration)
            val unlockedLevels = a_2.unlockedLevels(mapName)
            val adapter = GamesAdapter(unlockedLevels, TimerTaskAction(this, 6))
            binding.recycler.adapter = adapter
            // With 50 levels unlocked, 3 rows and 4 columns, this scrolls to 50 - 1 - 12 = 37.
            binding.recycler.scrollToPosition(unlockedLevels - 1 - rowCount * spanCount)
        } else {
            val adapter = binding.recycler.adapter as GamesAdapter
            adapter.unlockedCount = a_2.unlockedLevels(mapName)
            binding.recycler.adapter?.notifyDataSetChanged()
        }

        // Warn about the advanced maps while the player has made little progress
        if (mapName != "Advances" && mapName != "Impossible" && mapName != "Hex" && mapName != "Triangle") {
            binding.warningLayout.visibility = View.GONE
        } else {
            // The flag is read from preferences only while the cached value is null, and then
            // stored back, so later resumes skip the preferences read.
            var isShown = a_2.advancedWarningShown
            if (isShown == null) {
                isShown = PrefsStore.getBoolean("isAdvancedWarningShown", false)
                a_2.advancedWarningShown = isShown
            }

            // The warning shows only if it was never dismissed, each of the four other maps has at
            // most 1 level unlocked and Normal has at most 100. With Normal at 101, the panel is
            // hidden.
            if (!isShown && a_2.unlockedLevels("Advances") <= 1 &&
                a_2.unlockedLevels("Impossible") <= 1 &&
                a_2.unlockedLevels("Hex") <= 1 &&
                a_2.unlockedLevels("Triangle") <= 1 &&
                a_2.unlockedLevels("Normal") <= 100
            ) {
                // The 100 passed here matches the Normal threshold above.
                binding.warningText.text = getString(R.string.advanced_warning, 100)
                binding.warningLayout.visibility = View.VISIBLE
                binding.warningButton.setOnClickListener(ActivityClickListener(this, 2))
            } else {
                binding.warningLayout.visibility = View.GONE
            }
        }
    }

    override fun onStop() {
        handler.removeCallbacks(hideWarningRunnable)
        super.onStop()
    }

    /**
     * No premium-dependent UI on this screen.
     */
    override fun onPremiumLocked() {
    }

    override fun onPremiumUnlocked() {
    }

    companion object {
        const val DEFAULT_POSITION = 0
    }
}
