/*
 * Stand-in for the MuPDF library (com.artifex.mupdfdemo), which can't be had here: only the type
 * that the reader implements. Nothing here picks files.
 */
package com.artifex.mupdfdemo;

public abstract class FilePicker {
	public interface FilePickerSupport {
		void performPickFor(FilePicker picker);
	}
}
