/*
 * Carries the speech settings as a Parcelable: senders build it with the no-argument constructor,
 * and CREATOR rebuilds it on the receiving side through the Parcel constructor. writeToParcel and
 * that constructor handle the fields in exactly the same order and types: engineName as a string,
 * then the twenty-eight ints, then amplitudeRatio as a float. A field added, removed or moved has
 * to change in both at once, or each later field is read from the wrong place.
 */
package com.wellelor.utils;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Speech settings sent to the engines under the extra "tts" of the settings broadcasts: the
 * engine choice, the fields of TtsSettings (SynthProxy) and those of the engine 3 settings.
 */
public class ParcelableTTSSetting implements Parcelable {
	public String engineName;
	public int volume;
	public int pitch;
	public int pause;
	public int transience;
	public int numberMode;
	public int segmentation;
	public int associatedPitch;
	public int extraOption;
	public int englishVolume;
	public int englishPitch;
	public int englishPause;
	public int englishTransience;
	public int unitMode;
	public int englishSegmentation;
	public int englishAssociatedPitch;
	public int chineseRole;
	public int chineseVolume;
	public int chinesePitch;
	public int chineseSpeed;
	public int readDigit;
	public int chineseVolumeIncrease;
	public int chineseSpeakStyle;
	public int chineseOption;
	public int englishRole;
	public int englishSpeed;
	public int readWord;
	public int englishVolumeIncrease;
	public int englishSpeakStyle;
	/**
	 * 1.0 is kept for an object built with the no-argument constructor; the Parcel constructor
	 * overwrites it with the sent value.
	 */
	public float amplitudeRatio = 1.0F;

	public ParcelableTTSSetting() {
	}

	protected ParcelableTTSSetting(Parcel in) {
		// Each read here mirrors the write at the same position in writeToParcel.
		engineName = in.readString();
		volume = in.readInt();
		pitch = in.readInt();
		pause = in.readInt();
		transience = in.readInt();
		numberMode = in.readInt();
		segmentation = in.readInt();
		associatedPitch = in.readInt();
		extraOption = in.readInt();
		englishVolume = in.readInt();
		englishPitch = in.readInt();
		englishPause = in.readInt();
		englishTransience = in.readInt();
		unitMode = in.readInt();
		englishSegmentation = in.readInt();
		englishAssociatedPitch = in.readInt();
		chineseRole = in.readInt();
		chineseVolume = in.readInt();
		chinesePitch = in.readInt();
		chineseSpeed = in.readInt();
		readDigit = in.readInt();
		chineseVolumeIncrease = in.readInt();
		chineseSpeakStyle = in.readInt();
		chineseOption = in.readInt();
		englishRole = in.readInt();
		englishSpeed = in.readInt();
		readWord = in.readInt();
		englishVolumeIncrease = in.readInt();
		englishSpeakStyle = in.readInt();
		// Read last because it is written last; the one float has to stay the final item in both
		// methods.
		amplitudeRatio = in.readFloat();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This order is the read order of the Parcel constructor; the two move together.
		dest.writeString(engineName);
		dest.writeInt(volume);
		dest.writeInt(pitch);
		dest.writeInt(pause);
		dest.writeInt(transience);
		dest.writeInt(numberMode);
		dest.writeInt(segmentation);
		dest.writeInt(associatedPitch);
		dest.writeInt(extraOption);
		dest.writeInt(englishVolume);
		dest.writeInt(englishPitch);
		dest.writeInt(englishPause);
		dest.writeInt(englishTransience);
		dest.writeInt(unitMode);
		dest.writeInt(englishSegmentation);
		dest.writeInt(englishAssociatedPitch);
		dest.writeInt(chineseRole);
		dest.writeInt(chineseVolume);
		dest.writeInt(chinesePitch);
		dest.writeInt(chineseSpeed);
		dest.writeInt(readDigit);
		dest.writeInt(chineseVolumeIncrease);
		dest.writeInt(chineseSpeakStyle);
		dest.writeInt(chineseOption);
		dest.writeInt(englishRole);
		dest.writeInt(englishSpeed);
		dest.writeInt(readWord);
		dest.writeInt(englishVolumeIncrease);
		dest.writeInt(englishSpeakStyle);
		dest.writeFloat(amplitudeRatio);
	}

	@Override
	public int describeContents() {
		// No file descriptors are written, so no content flags are reported.
		return 0;
	}

	public static final Creator<ParcelableTTSSetting> CREATOR = new Creator<ParcelableTTSSetting>() {
		@Override
		public ParcelableTTSSetting createFromParcel(Parcel in) {
			return new ParcelableTTSSetting(in);
		}

		@Override
		public ParcelableTTSSetting[] newArray(int size) {
			// Only allocates; the elements stay null until the caller fills them.
			return new ParcelableTTSSetting[size];
		}
	};
}
