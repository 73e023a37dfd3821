/*
 * Stand-in for the MuPDF library (com.artifex.mupdfdemo), which can't be had here: opens a PDF file
 * and hands password, page count and page text on to PDFBox.
 */
package com.artifex.mupdfdemo;

import android.content.Context;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.encryption.InvalidPasswordException;
import org.apache.pdfbox.text.PDFTextStripper;

import java.io.File;
import java.io.IOException;

public class MuPDFCore {
	private final File mFile;
	/** Null while the file is locked by a password. */
	private PDDocument mDocument;

	/**
	 * @throws Exception when the file is missing or is not a PDF
	 */
	public MuPDFCore(Context context, String filename) throws Exception {
		mFile = new File(filename);
		try {
			mDocument = Loader.loadPDF(mFile);
		} catch (InvalidPasswordException e) {
			mDocument = null;
		}
	}

	public boolean needsPassword() {
		return mDocument == null;
	}

	public boolean authenticatePassword(String password) {
		try {
			mDocument = Loader.loadPDF(mFile, password);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * 0 while the file is still locked.
	 */
	public int countPages() {
		return mDocument == null ? 0 : mDocument.getNumberOfPages();
	}

	String pageText(int page) throws IOException {
		PDFTextStripper stripper = new PDFTextStripper();
		stripper.setStartPage(page + 1);
		stripper.setEndPage(page + 1);
		return stripper.getText(mDocument);
	}
}
