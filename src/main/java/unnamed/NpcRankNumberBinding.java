package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.garsaren.glow.business.npc.impl.R;

/**
 * View binding of npc_rank_number, a merge layout: the tens and units digit images of
 * RankNumberView. Its root is the parent it was inflated into.
 */
public final class NpcRankNumberBinding implements ViewBinding {
    @NonNull private final ViewGroup rootView;
    /** The tens digit. */
    @NonNull public final ImageView tensDigit;
    /** The units digit. */
    @NonNull public final ImageView unitsDigit;

    private NpcRankNumberBinding(@NonNull ViewGroup rootView, @NonNull ImageView tensDigit,
            @NonNull ImageView unitsDigit) {
        this.rootView = rootView;
        this.tensDigit = tensDigit;
        this.unitsDigit = unitsDigit;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    /** Inflates npc_rank_number into [parent] (a merge layout needs its parent) and binds it. */
    @NonNull
    public static NpcRankNumberBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        inflater.inflate(R.layout.npc_rank_number, parent);
        return bind(parent);
    }

    /** Binds the digits merged into [rootView]; throws if one is missing. */
    @NonNull
    public static NpcRankNumberBinding bind(@NonNull View rootView) {
        ImageView tens = rootView.findViewById(R.id.tensDigit);
        ImageView units = rootView.findViewById(R.id.unitsDigit);
        if (tens == null || units == null) {
            throw new NullPointerException("npc_rank_number is missing a digit view");
        }
        return new NpcRankNumberBinding((ViewGroup) rootView, tens, units);
    }
}
