// Stands in for android.support.v4.app.NotificationCompat (support library): builds through android.app.Notification.Builder.
package android.support.v4.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

public class NotificationCompat {
    public static class Builder {
        protected final Notification.Builder builder;

        public Builder(Context context) {
            builder = new Notification.Builder(context);
        }

        public Builder(Context context, String channelId) {
            builder = new Notification.Builder(context, channelId);
        }

        public Builder a(String title) {
            builder.setContentTitle(title);
            return this;
        }

        public Builder b(String text) {
            builder.setContentText(text);
            return this;
        }

        public Builder c(String ticker) {
            builder.setTicker(ticker);
            return this;
        }

        public Builder a(int smallIcon) {
            builder.setSmallIcon(smallIcon);
            return this;
        }

        public Builder a(PendingIntent contentIntent) {
            builder.setContentIntent(contentIntent);
            return this;
        }

        public Builder a(boolean ongoing) {
            builder.setOngoing(ongoing);
            return this;
        }

        public Notification b() {
            return builder.build();
        }
    }
}
