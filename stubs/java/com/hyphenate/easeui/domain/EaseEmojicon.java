// Stand-in for the EaseUI kit (com.hyphenate.easeui.domain.EaseEmojicon), on the in-memory Hyphenate stand-in.
package com.hyphenate.easeui.domain;

/** One emoji; the app only names the type. */
public class EaseEmojicon {
}
