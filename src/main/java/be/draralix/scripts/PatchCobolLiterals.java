/*
 * Walks a folder tree and rewrites each file ending in .xml in place, wrapping the text between
 * the opening and closing tags named in TAGS in an extra TheValue element. visitDirectory recurses
 * into subfolders. processFile reads each file line by line through processLine and overwrites it
 * with the result. processLine handles one tag at a time, recursing on the remainder of the line.
 */
package be.draralix.scripts;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;

/**
 * Wraps the values of literal and identifier tags in the XML files of a folder
 */
public class PatchCobolLiterals {
	private String[] TAGS = {"StringLiteral", "IntegerLiteral", "RealLiteral", "AnonIdent", "FileIdent", "LabelIdent", "DataIdent", "PicClause"};
	private String WRAPPER_TAG = "TheValue";
	
	public static void main(String[] args) {
		String inputFolder =	"/Users/user/Desktop/cobol";

		PatchCobolLiterals inst = new PatchCobolLiterals();
		inst.visitDirectory(new File(inputFolder));
	}

	public void visitDirectory(File dir) {
		System.out.println("Processing "+dir.getAbsolutePath());
		for (File f : dir.listFiles()) {
			if (f.isDirectory()) {
				visitDirectory(f);
			} else if (f.getName().endsWith(".xml")) {
				processFile(f);
			}
		}
	}

	/**
	 * The whole file is read into memory and its reader closed before it is reopened for writing,
	 * because the output overwrites the same file; errors are only printed.
	 */
	public void processFile(File f) {
		try {
			BufferedReader br = new BufferedReader(new FileReader(f));
			StringBuilder sb = new StringBuilder();

			String line = br.readLine();

			while (line != null) {
				sb.append(processLine(line));
				sb.append(System.lineSeparator());
				line = br.readLine();
			}
			br.close();
			
			BufferedWriter writer = null;
			try {
			    writer = new BufferedWriter(new FileWriter(f, false));
			    writer.write(sb.toString());

			} finally {
			    if (writer != null) writer.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			
		}
	}

	/**
	 * Each call emits the text before the first tag, that tag and any wrapper, then recurses on
	 * the rest, so "<IntegerLiteral>5</IntegerLiteral>" becomes
	 * "<IntegerLiteral><TheValue>5</TheValue></IntegerLiteral>".
	 */
	public String  processLine(String s) {

		int start = s.indexOf("<");

		if (start == -1)
			return s;

		String prefix = s.substring(0, start);
		String suffix = s.substring(start, s.length());

		boolean tagFound = false;
		boolean endTag = false;
		
		for (String tag : TAGS) {
			if (suffix.startsWith("<" + tag)) {
				tagFound = true;
			} else if (suffix.startsWith("</" + tag)) {
				tagFound = true;
				endTag = true;
			}
		}

		int end = suffix.indexOf(">");
		// tag continues on the next line
		if (end == -1)
			return s;
		String tag = suffix.substring(0, end + 1);
		String toBeProcessed = suffix.substring(end + 1, suffix.length());

		// a self-closing tag holds no value to wrap
		if (!tagFound || tag.endsWith("/>")) {
			return prefix + tag + processLine(toBeProcessed);
		} else {
			if (endTag) {
				return prefix + "</"+WRAPPER_TAG+">" + tag + processLine(toBeProcessed);
			} else {
				// Opening tag: the wrapper opens after it, e.g. "<IntegerLiteral><TheValue>5".
				return prefix + tag + "<"+WRAPPER_TAG+">" + processLine(toBeProcessed);
			}
		}
	}

}
