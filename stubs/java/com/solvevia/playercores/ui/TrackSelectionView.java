// Stand-in: the Solvevia player SDK's core (com.solvevia.playercores, an ExoPlayer 2.9 fork), which no
// registry serves: the list a user picks a renderer's track from, shown in a dialog.
package com.solvevia.playercores.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.util.Pair;
import android.widget.LinearLayout;

import com.solvevia.playercores.trackselection.DefaultTrackSelector;

public class TrackSelectionView extends LinearLayout {
	private boolean showDisableOption;
	private boolean allowAdaptiveSelections;

	public TrackSelectionView(Context context) {
		super(context);
	}

	public static Pair<AlertDialog, TrackSelectionView> getDialog(Context context, CharSequence title,
			DefaultTrackSelector trackSelector, int rendererIndex) {
		TrackSelectionView selectionView = new TrackSelectionView(context);
		AlertDialog dialog = new AlertDialog.Builder(context)
				.setTitle(title)
				.setView(selectionView)
				.setPositiveButton(android.R.string.ok, null)
				.setNegativeButton(android.R.string.cancel, null)
				.create();
		return Pair.create(dialog, selectionView);
	}

	public void setShowDisableOption(boolean showDisableOption) {
		this.showDisableOption = showDisableOption;
	}

	public void setAllowAdaptiveSelections(boolean allowAdaptiveSelections) {
		this.allowAdaptiveSelections = allowAdaptiveSelections;
	}
}
