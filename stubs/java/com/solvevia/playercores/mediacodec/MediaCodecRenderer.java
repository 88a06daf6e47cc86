// Stand-in: the Solvevia player SDK's core (com.solvevia.playercores, an ExoPlayer 2.9 fork), which no
// registry serves: the MediaCodec renderer's decoder initialisation failure.
package com.solvevia.playercores.mediacodec;

public abstract class MediaCodecRenderer {
	public static class DecoderInitializationException extends Exception {
		public final String mimeType;
		public final boolean secureDecoderRequired;
		public final String decoderName;

		public DecoderInitializationException(String mimeType, boolean secureDecoderRequired, String decoderName,
				Throwable cause) {
			super(cause);
			this.mimeType = mimeType;
			this.secureDecoderRequired = secureDecoderRequired;
			this.decoderName = decoderName;
		}
	}
}
