/* Stand-in for the IntelliJ Platform: a set of subscriptions on a message bus that can be dropped together. */
package com.intellij.util.messages;

import com.intellij.openapi.Disposable;
import org.jetbrains.annotations.NotNull;

public class MessageBusConnection implements Disposable {
    private final MessageBus bus;

    MessageBusConnection(@NotNull MessageBus bus) {
        this.bus = bus;
    }

    public <L> void subscribe(@NotNull Topic<L> topic, @NotNull L handler) {
        bus.subscriptions.add(new MessageBus.Subscription(this, topic, handler));
    }

    public void disconnect() {
        bus.subscriptions.removeIf(s -> s.connection() == this);
    }

    @Override
    public void dispose() {
        disconnect();
    }
}
