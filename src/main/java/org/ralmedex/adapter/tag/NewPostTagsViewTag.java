/*
 * Declares an empty class with no fields, constructor or methods.
 */
package org.ralmedex.adapter.tag;

public class NewPostTagsViewTag {
}
