/*
 * Prepares a log message under the instance lock: it checks the message is non-null, takes this
 * thread's one-shot tag and formats any arguments.
 */
package com.mivotec.purpods.logger;

class ZMILoggerPrinter {

    private static final int JSON_INDENT = 2;
    private final ThreadLocal<String> localTag = new ThreadLocal<>();

    private synchronized void log(int priority, Throwable t, String message, Object... args) {
        ZMILogUtils.checkNotNull(message);

        String tag = getTag();
        createMessage(message, args);
    }

    private String getTag() {
        String tag = localTag.get();
        if (tag != null) {
            // Removing the tag makes it apply to one call on this thread only.
            localTag.remove();
            return tag;
        }
        return null;
    }

    private String createMessage(String message, Object... args) {
        return args == null || args.length == 0 ? message : String.format(message, args);
    }

}
