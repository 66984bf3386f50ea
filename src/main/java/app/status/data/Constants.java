package app.status.data;

import android.os.Environment;

import app.status.model.ImageItem;
import app.status.model.StatusFile;
import app.status.model.VideoItem;

import java.io.File;
import java.util.ArrayList;

/**
 * Values and lists shared by the screens, the receivers and the helpers.
 */
public class Constants {
    // Lists the tabs and viewers share, addressed by index.
    public static ArrayList<ImageItem> statusList = new ArrayList<>();
    public static ArrayList<VideoItem> videoItems = new ArrayList<>();
    public static ArrayList<StatusFile> statusFiles = new ArrayList<>();

    // The WhatsApp and WhatsApp Business status folders, each with its fallback under Android/media.
    // Not final, so a test can point them at another storage root.
    public static File statusDir = new File(Environment.getExternalStorageDirectory(), "/WhatsApp/Media/.Statuses");
    public static File statusDirFallback = new File(Environment.getExternalStorageDirectory(), "/Android/media/com.whatsapp/WhatsApp/Media/.Statuses");
    public static File businessDir = new File(Environment.getExternalStorageDirectory(), "/WhatsApp Business/Media/.Statuses");
    public static File businessDirFallback = new File(Environment.getExternalStorageDirectory(), "/Android/media/com.whatsapp.w4b/WhatsApp Business/Media/.Statuses");

    // The saved copies live in DCIM + statusFolder.
    public static String statusFolder = "/StatusSaver/";

    // Name filters, matched with contains().
    public static String imageFilter1 = ".jpg";
    public static String imageFilter2 = ".png";
    public static String imageFilter3 = ".jpeg";
    public static String videoFilter1 = ".mp4";
    public static String videoFilter2 = ".3gp";

    public static String sharePackage = "com.whatsapp";
    public static String appLink = "https://play.google.com/store/apps/details?id=com.DraroVan.savestatusonline.create";
    public static String shareMimeType = "*/*";
    public static String chooserTitle = "Share via";
    public static String selectedSuffix = " Selected";
    public static String notInstalledMessage = "WhatsApp is not installed";
    public static String downloadedMessage = "Status saved";
    public static String saveMessage = "New statuses have been saved";
    public static String TOOLBAR_TITLE = "Settings";

    // Intent extras.
    public static String EXTRA_POSITION = "position";
    public static String EXTRA_IS_SAVED = "isSaved";
    public static String EXTRA_FILE_PATH = "filePath";
    public static String EXTRA_FILE_NAME = "fileName";
    public static String EXTRA_AUTO_PLAY = "autoPlay";

    // Notification channels and ids. Id 0 is the settings screen's ongoing notification.
    public static String channelDescription = "Tells when new statuses are available";
    public static String CHANNEL_ID = "status_channel";
    public static String CHANNEL_NAME = "Status alerts";
    public static String imageChannelId = "image_status_channel";
    public static String imageChannelName = "New image statuses";
    public static String videoChannelId = "video_status_channel";
    public static String videoChannelName = "New video statuses";
    public static String saveChannelId = "save_status_channel";
    public static String saveChannelName = "Saved statuses";
    public static int imageNotificationId = 1;
    public static int videoNotificationId = 2;
    public static int saveNotificationId = 3;
}
