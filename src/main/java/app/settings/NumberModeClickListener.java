/*
 * Steps the owner's selected NumberMode one place back or forward in declaration order, wrapping
 * at both ends, and passes the result to updateOption. Kind 0 steps back, and any other kind steps
 * forward.
 */
package app.settings;

import android.view.View;

public final class NumberModeClickListener implements View.OnClickListener {
    public final int kind;

    public final ContinuousNumberFragment owner;

	public NumberModeClickListener(ContinuousNumberFragment owner, int kind) {
		 this.kind = kind;
		 this.owner = owner;
	}

    @Override
    public final void onClick(View view) {
		int kind = this.kind;
		Integer targetIndex = null;
        ContinuousNumberFragment owner = this.owner;
        // firstIndex and inRange are reset on every click, so no state carries over between
        // presses.
        int firstIndex = 0;
        int inRange = 1;
        switch (kind) {
            // Step to the previous mode, wrapping around to the last one
            case 0 -> {
                    NumberMode current = owner.selectedMode;
                    NumberMode[] modes = NumberMode.values();
                    // From ordinal 0 this gives -1, which clears inRange and leaves targetIndex
                    // null, so the last mode is chosen.
                    Integer previous = current.ordinal() - 1;
                    if (previous >= 0) {
                    }
                    else {
                        inRange = 0;
                    }

                    if (inRange != 0) {
                        targetIndex = previous;
                    }

                    int index;
                    if (targetIndex != null) {
                        index = targetIndex;
                    } else {
                        index = NumberMode.values().length - 1;
                    }

                    owner.updateOption(modes[index]);
                 }

            // Step to the next mode, wrapping around to the first one
            default -> {
                    NumberMode current = owner.selectedMode;
                    NumberMode[] modes = NumberMode.values();
                    // From the last ordinal this equals the mode count, so targetIndex stays null
                    // and firstIndex keeps 0, which picks the first mode. For example, with three
                    // modes, ordinal 2 wraps to 0 and ordinal 1 steps to 2.
                    Integer next = current.ordinal() + 1;
                    if (next < NumberMode.values().length) {
                    }
                    else {
                        inRange = 0;
                    }

                    if (inRange != 0) {
                        targetIndex = next;
                    }

                    if (targetIndex != null) {
                        firstIndex = targetIndex;
                    }

                    owner.updateOption(modes[firstIndex]);
                }
        }

    }
}
