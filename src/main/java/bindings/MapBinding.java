/*
 * Wraps an already inflated level map layout and keeps its title, image, level list and warning
 * views as fields.
 */
package bindings;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import net.pelvevo.connect.me.logic.puzzle.R;

/** The views of the level map screen (layout map). */
public final class MapBinding {
    public final LinearLayout root;
    public final ImageView image;
    public final TextView title;
    public final RecyclerView recycler;
    public final LinearLayout warningLayout;
    public final TextView warningText;
    public final TextView warningButton;

    private MapBinding(LinearLayout root) {
        this.root = root;
        image = root.findViewById(R.id.image);
        title = root.findViewById(R.id.title);
        recycler = root.findViewById(R.id.recycler);
        warningLayout = root.findViewById(R.id.warning_layout);
        warningText = root.findViewById(R.id.warning_text);
        warningButton = root.findViewById(R.id.warning_button);
    }

    /**
     * Does not inflate: view must be the layout's LinearLayout root or the cast fails, and any id
     * missing under it leaves its field null.
     */
    public static MapBinding bind(View view) {
        return new MapBinding((LinearLayout) view);
    }
}
