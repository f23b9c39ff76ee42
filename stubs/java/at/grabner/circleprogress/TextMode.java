// Stand-in for Circle-Progress-View (not served on Maven Central): what the text in the middle of a CircleProgressView shows.
package at.grabner.circleprogress;

public enum TextMode {
    TEXT, PERCENT, VALUE
}
