/*
 * Creates task builders whose options hold a key, delay, text, tags and items. Each factory
 * initializes the SDK first, and the constructor registers the new builder with TaskRegistry. The
 * factory then sets tags and items, each of which calls Tracker.notifyChanged, so registration
 * happens before the tags and items reach their final values.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.HashMap;

public class TaskBuilder {
    Callback callback;
    TaskBuilder.TaskOptions options;
    HashMap<String, String> attributes = new HashMap<>();

    private TaskBuilder(String key, long delay, String text, String... tags) {
        this.options = new TaskBuilder.TaskOptions();
        this.options.key = key;
        this.options.delay = delay;
        this.options.text = text;
        this.options.tags = tags;
        TaskRegistry.register(this);
    }

    /**
     * The tag is stored once by the constructor and again by addTag, which replaces the tag array
     * with a new one-element array rather than appending; two change notifications follow.
     */
    public static TaskBuilder createTask(Context context, String key, long delay, String text, String tag, String[] items) {
        SdkInitializer.initialize(context, true, true, true, true, 0L);
        TaskBuilder builder = new TaskBuilder(key, delay, text, tag);
        builder.getOptions().addTag(tag).setItems(items);
        return builder;
    }

    public static TaskBuilder createTaskWithArrays(Context context, String key, long delay, String text, String[] tags, String[] items) {
        SdkInitializer.initialize(context, true, true, true, true, 0L);
        TaskBuilder builder = new TaskBuilder(key, delay, text, tags);
        builder.getOptions().setTags(tags).setItems(items);
        return builder;
    }

    @NonNull
    public TaskBuilder.TaskOptions getOptions() {
        return this.options;
    }

    public TaskBuilder setCallback(Callback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * An inner class, so each options object belongs to one builder; delay defaults to -1 until
     * the constructor sets it.
     */
    public class TaskOptions {
        String url;
        String[] items;
        long delay = -1L;
        String key;
        String[] tags;
        String text;
        String title;
        String subtitle;

        public TaskBuilder.TaskOptions addTag(String tag) {
            return this.setTags(tag);
        }

        public TaskBuilder.TaskOptions setTags(String... tags) {
            this.tags = tags;
            Tracker.notifyChanged();
            return this;
        }

        public TaskBuilder.TaskOptions setItems(String[] items) {
            this.items = items;
            Tracker.notifyChanged();
            return this;
        }
    }
}
