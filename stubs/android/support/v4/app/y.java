// Stands in for android.support.v4.app.NotificationCompat under its short name y: y.d the builder, y.e the extender.
package android.support.v4.app;

import android.content.Context;

public class y {
    public static class d extends NotificationCompat.Builder {
        public d(Context context, String channelId) {
            super(context, channelId);
        }

        /** Sets the accent colour. */
        public d e(int argb) {
            builder.setColor(argb);
            return this;
        }
    }

    public interface e {
        d a(d builder);
    }
}
