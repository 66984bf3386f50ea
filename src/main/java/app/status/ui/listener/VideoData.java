/*
 * Serializable holder for one feed entry, passed between screens as the "videoData" intent extra.
 */
package app.status.ui.listener;

import java.io.Serializable;

public class VideoData implements Serializable {

	public String thumbnailUrl;

	public String source, url, name;

}
