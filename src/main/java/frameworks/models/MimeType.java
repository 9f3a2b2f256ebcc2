/*
 * The constants are lowercase so that name() yields the text exactly as written, e.g. "mp4".
 */
package frameworks.models;

/**
 * Media type of an uploaded file; its name is sent as the "fileType" field.
 */
public enum MimeType {
	jpg, mp4
}
