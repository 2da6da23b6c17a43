/*
 * Holds a media track's title, artist, source package, an int from value and the time it was
 * observed. Equality and hashing use only title and artist, so two reports of the same song from
 * different packages or times compare equal. The other fields are carried along by copyFrom and
 * shown by toString.
 */
package app.track;

import android.os.SystemClock;

public class TrackInfo {
    private String artist;
    private int from;
    /**
     * Defaults to SystemClock.elapsedRealtime(), milliseconds since boot including sleep, so times
     * stay comparable across wall-clock changes but not across reboots.
     */
    private long happenedTime = SystemClock.elapsedRealtime();
    private String packageName;
    private String title;

    /**
     * Placeholder with Unknown for both title and artist and from set to 0, which hasKnownTrack
     * reports as false.
     */
    public static TrackInfo createDefault() {
        TrackInfo trackInfo = new TrackInfo();
        trackInfo.setPackageName(null);
        trackInfo.setTitle("Unknown");
        trackInfo.setArtist("Unknown");
        trackInfo.setFrom(0);
        return trackInfo;
    }

    public String getArtist() {
        return this.artist;
    }

    public int getFrom() {
        return this.from;
    }

    public long getHappenedTime() {
        return this.happenedTime;
    }

    public String getTitle() {
        return this.title;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        TrackInfo mediaItem = (TrackInfo) obj;
        String str = this.title;
        if (str != null ? !str.equals(mediaItem.title) : mediaItem.title != null) {
            return false;
        }
        String str2 = this.artist;
        String str3 = mediaItem.artist;
        if (str2 != null) {
            return str2.equals(str3);
        }
        return str3 == null;
    }

    /**
     * True when either field holds real text. A title other than null or Unknown is enough;
     * failing that, the artist must be non-null and not Unknown. For example, title Unknown with
     * artist Foo gives true.
     */
    public boolean hasKnownTrack() {
        String str = this.title;
        if (str == null || "Unknown".equals(str)) {
            String str2 = this.artist;
            return str2 != null && !"Unknown".equals(str2);
        }
        return true;
    }

    /**
     * Copies every field including the observed time, so this object takes on the other's age
     * rather than keeping its own timestamp.
     */
    public void copyFrom(TrackInfo trackInfo) {
        this.packageName = trackInfo.packageName;
        this.title = trackInfo.title;
        this.artist = trackInfo.artist;
        this.happenedTime = trackInfo.happenedTime;
        this.from = trackInfo.from;
    }

    public void setArtist(String str) {
        this.artist = str;
    }

    /**
     * Computes the title hash times 31 plus the artist hash, with nulls counted as 0, matching the
     * two fields that equals compares.
     */
    @Override
    public int hashCode() {
        String str = this.title;
        int i = 0;
        int result = (str != null ? str.hashCode() : 0) * 31;
        String str2 = this.artist;
        if (str2 != null) {
            i = str2.hashCode();
        }
        return result + i;
    }

    public void setFrom(int i) {
        this.from = i;
    }

    public void setHappenedTime(long j) {
        this.happenedTime = j;
    }

    public void setPackageName(String str) {
        this.packageName = str;
    }

    public void setTitle(String str) {
        this.title = str;
    }

    @Override
    public String toString() {
        return "TrackInfo{mPackageName='" + this.packageName + '\'' + ", mTitle='" + this.title + '\'' + ", mArtist='" + this.artist + '\'' + ", mFrom=" + this.from + ", mHappenedTime=" + this.happenedTime + '}';
    }
}
