// Stand-in: the Solvevia player SDK's core (com.solvevia.playercores, an ExoPlayer 2.9 fork), which no
// registry serves: the failure of a query for the device's decoders.
package com.solvevia.playercores.mediacodec;

public final class MediaCodecUtil {
	public static class DecoderQueryException extends Exception {
		public DecoderQueryException(Throwable cause) {
			super(cause);
		}
	}

	private MediaCodecUtil() {
	}
}
