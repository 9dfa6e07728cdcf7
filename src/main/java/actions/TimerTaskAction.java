package actions;

import android.content.Intent;
import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import activityanim.PremiumActivity;
import net.pelvevo.connect.me.logic.puzzle.ui.activity.GameActivity;
import net.pelvevo.connect.me.logic.puzzle.ui.activity.GameActivityHex;
import net.pelvevo.connect.me.logic.puzzle.ui.activity.GameActivityTriangle;
import net.pelvevo.connect.me.logic.puzzle.ui.activity.MapActivity;

/**
 * The screens' actions, chosen by code: 2 starts the premium purchase; 3, 4 and 5 end the
 * solution preview's countdown on the square, hex and triangle boards by hiding its bar (they get
 * the countdown's animator); 6 is the map's level click, which opens that level of the map's board.
 */
public final class TimerTaskAction extends Lambda implements Function0, Function1 {
    public final PremiumActivity activity;
    public final int code;

    public TimerTaskAction(PremiumActivity activity, int code) {
        // Arity 1 as Lambda records it; invoke() with no argument is served too, but only code 2
        // uses it.
        super(1);
        this.activity = activity;
        this.code = code;
    }

    @Override
    public Object invoke() {
        activity.launchPremiumPurchase();
        return Unit.INSTANCE;
    }

    @Override
    public Object invoke(Object argument) {
        switch (code) {
            case 2:
                // Code 2 ignores its argument, so the same object works as a one-argument or a
                // no-argument function.
                return invoke();
            case 3:
                ((GameActivity) activity).binding.progressBar.setVisibility(View.INVISIBLE);
                break;
            case 4:
                ((GameActivityHex) activity).binding.previewProgress.setVisibility(View.INVISIBLE);
                break;
            case 5:
                ((GameActivityTriangle) activity).binding.progressBar.setVisibility(View.INVISIBLE);
                break;
            // Every code other than 2 to 5 lands here, and needs a MapActivity and an Integer
            // level number.
            default: {
                MapActivity map = (MapActivity) activity;
                String mapName = map.getMapName();
                // Only "Hex" and "Triangle" pick their own board; any other map name opens the
                // square board.
                Class<?> board = mapName.equals("Hex") ? GameActivityHex.class
                        : mapName.equals("Triangle") ? GameActivityTriangle.class : GameActivity.class;
                Intent intent = new Intent(map, board);
                intent.putExtra("map", mapName);
                // The argument must be an Integer level number; the cast fails on any other type.
                intent.putExtra("level_number", (Integer) argument);
                map.startActivity(intent);
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
