/*
 * Holds a name and a list of strings so they can be passed as a Parcelable. writeToParcel writes
 * filename and then the list, and CREATOR reads them back in that same order, so both sides must
 * change together.
 */
package com.solranex.refractoryexperts.selecepic;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ParcelCreator")
public class FileTraversal implements Parcelable {
	public String filename;
	/**
	 * Starts as an empty list, so a new instance has no entries rather than null.
	 */
	@SuppressWarnings("rawtypes")
	public List<String> filecontent = new ArrayList<String>();

	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(filename);
		dest.writeList(filecontent);
	}
	
	public static final Creator<FileTraversal> CREATOR = new Creator<FileTraversal>() {
		@Override
		public FileTraversal createFromParcel(Parcel in) {
			// Fields are read in the order writeToParcel wrote them; swapping the two reads would
			// corrupt both values.
			FileTraversal traversal = new FileTraversal();
			traversal.filename =in.readString();
			traversal.filecontent = in.readArrayList(FileTraversal.class.getClassLoader());
			return traversal;
		}

		@Override
		public FileTraversal[] newArray(int size) {
			return null;
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}
}
