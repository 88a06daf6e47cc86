// Stand-in: the Solvevia player SDK's core (com.solvevia.playercores, an ExoPlayer 2.9 fork), which no
// registry serves: the default selector and its parameters (disabled renderers, forced tracks).
package com.solvevia.playercores.trackselection;

import android.os.Parcel;
import android.os.Parcelable;

import com.solvevia.playercores.source.TrackGroupArray;

public class DefaultTrackSelector extends MappingTrackSelector {
	private final TrackSelection.Factory adaptiveTrackSelectionFactory;
	private Parameters parameters = new Parameters();

	public DefaultTrackSelector(TrackSelection.Factory adaptiveTrackSelectionFactory) {
		this.adaptiveTrackSelectionFactory = adaptiveTrackSelectionFactory;
	}

	public void setParameters(Parameters parameters) {
		this.parameters = parameters;
	}

	public void setParameters(ParametersBuilder parametersBuilder) {
		setParameters(parametersBuilder.build());
	}

	public Parameters getParameters() {
		return parameters;
	}

	/**
	 * This starts from defaults, not from the current parameters as in ExoPlayer, and because the
	 * setters ignore their arguments, no override or disabled renderer ever applies.
	 */
	public ParametersBuilder buildUponParameters() {
		return new ParametersBuilder();
	}

	public static final class Parameters implements Parcelable {
		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
		}
	}

	public static final class ParametersBuilder {
		public ParametersBuilder setRendererDisabled(int rendererIndex, boolean disabled) {
			return this;
		}

		public ParametersBuilder setSelectionOverride(int rendererIndex, TrackGroupArray groups, SelectionOverride override) {
			return this;
		}

		public ParametersBuilder clearSelectionOverrides(int rendererIndex) {
			return this;
		}

		public Parameters build() {
			return new Parameters();
		}
	}

	public static final class SelectionOverride {
		public final int groupIndex;
		public final int[] tracks;

		public SelectionOverride(int groupIndex, int... tracks) {
			this.groupIndex = groupIndex;
			this.tracks = tracks;
		}
	}
}
