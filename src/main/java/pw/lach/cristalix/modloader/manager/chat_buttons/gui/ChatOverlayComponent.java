/*
 * Lays out the chat overlay: two rows of text buttons anchored to the bottom corners, and a
 * full-size holder for the currently active chat GUI. The constructor builds one
 * TransparentTextButton per ChatButton from the ChatGuiManager lists. Each button reads its text
 * and pressed state through method references, so it shows the button's current state. On every
 * recalculate, the holder and its resizer are pointed at ChatGuiManager's active GUI, or cleared
 * when there is none, before the base layout runs. Each method passes any throwable to the handler
 * in SharedValueHolder, if one is set, and then rethrows it unchanged.
 */
package pw.lach.cristalix.modloader.manager.chat_buttons.gui;

import java.util.function.Consumer;

import pw.lach.cristalix.modloader.manager.chat_buttons.ChatButton;
import pw.lach.cristalix.modloader.manager.chat_buttons.ChatGuiManager;
import pw.lach.cristalix.modloader.util.components.layouts.AbsoluteLayoutComponent;
import pw.lach.cristalix.modloader.util.components.ui_components.EmptyComponent;
import pw.lach.cristalix.modloader.util.components.ui_components.TransparentTextButton;
import pw.lach.cristalix.modloader.util.components.wrappers.ElementsWithPaddingComponent;
import pw.lach.cristalix.modloader.util.components.wrappers.NullWrapperComponent;
import pw.lach.cristalix.modloader.util.components.wrappers.PaddingResizerComponent;
import pw.lach.cristalix.modloader.util.dimensions.RelativeDimensions;
import pw.lach.cristalix.modloader.util.position.RelativePosition;
import pw.lach.cristalix.modloader.util.position.RelativePositionType;
import pw.lach.cristalix.modloader.util.vector.Vector2f;
import pw.lach.cristalix.modloader.util.vector.Vector2fMut;

import unnamed.SharedValueHolder;

public class ChatOverlayComponent extends AbsoluteLayoutComponent {
    ElementsWithPaddingComponent leftUi;
    ElementsWithPaddingComponent rightUi;
    PaddingResizerComponent     chatUiHolderResizer;
    NullWrapperComponent        chatUiHolder;

    /**
     * Gap used to anchor both rows to their corners, as every button's padding, as an argument to
     * both rows and as the holder's padding.
     */
    public static final float OFFSET        = 2;
    /**
     * Fixed button height. Button width starts at 0 and is sized to the text by
     * SCALE_BUTTON_WIDTH_TO_TEXT. Twice this value, 16, is the holder's second padding in Y.
     */
    public static final float BUTTON_HEIGHT = 8;

    public ChatOverlayComponent(Vector2fMut dimensions) {
        super(dimensions);
        // Both rows use RIGHT and OFFSET. They differ only in the two boolean flags, which are
        // swapped between them.
        leftUi = new ElementsWithPaddingComponent(
            RelativePositionType.RIGHT,
            OFFSET, false, true
        );

        rightUi = new ElementsWithPaddingComponent(
            RelativePositionType.RIGHT,
            OFFSET, true, false
        );

        chatUiHolder = new NullWrapperComponent();
        // Anchored to the bottom right corner and moved 2 left and 2 up by the negative offsets.
        addRelative(
            RelativePosition.builder()
                .type(RelativePositionType.BOTTOM_RIGHT)
                .pos(new Vector2f(-OFFSET, - OFFSET)).build(),
            rightUi
        );

        // The left row is mirrored: X is +2, so it moves inward from the bottom left corner, while
        // Y is -2 as on the right.
        addRelative(
            RelativePosition.builder()
                .type(RelativePositionType.BOTTOM_LEFT)
                .pos(new Vector2f(OFFSET, - OFFSET)).build(),
            leftUi
        );

        // Buttons are created only here, from the lists as they are at construction. A ChatButton
        // added later gets no button on this overlay.
        for(ChatButton chatButton : ChatGuiManager.instance.leftButtons) {
            leftUi.addComponent(
                TransparentTextButton.button(
                    new Vector2fMut(0, BUTTON_HEIGHT),
                    new Vector2fMut(OFFSET, OFFSET),
                    chatButton::getText,
                    chatButton::isPressed,
                    TransparentTextButton.ResizeType.SCALE_BUTTON_WIDTH_TO_TEXT,
                    x -> {
                        // A failing click handler is reported to the shared handler and rethrown
                        // to whoever invoked the button.
                        try {
                            chatButton.onClick();
                        } catch (Throwable e) {
                            Object handler = SharedValueHolder.sharedValue;
                            if(handler != null) {
                                ((Consumer) handler).accept(e);
                            }
                            throw sneakyThrow(e);
                        }
                    }
                )
            );

        }
        for(ChatButton chatButton : ChatGuiManager.instance.rightButtons) {
            rightUi.addComponent(
                TransparentTextButton.button(
                    new Vector2fMut(0, BUTTON_HEIGHT),
                    new Vector2fMut(OFFSET, OFFSET),
                    chatButton::getText,
                    chatButton::isPressed,
                    TransparentTextButton.ResizeType.SCALE_BUTTON_WIDTH_TO_TEXT,
                    x -> {
                        try {
                            chatButton.onClick();
                        } catch (Throwable e) {
                            Object handler = SharedValueHolder.sharedValue;
                            if(handler != null) {
                                ((Consumer) handler).accept(e);
                            }
                            throw sneakyThrow(e);
                        }
                    }
                )
            );
        }

        // The holder starts empty, and recalculate supplies the GUI to resize. The two paddings
        // are (2, 2) and (2, 16).
        chatUiHolderResizer = new PaddingResizerComponent(new Vector2fMut(), new Vector2f(OFFSET, OFFSET), new Vector2f(OFFSET, BUTTON_HEIGHT * 2), new EmptyComponent(new Vector2fMut()), chatUiHolder);
        // Placed at the top with relative dimensions (1, 1), so the resizer spans the whole
        // overlay.
        addRelative(
            RelativePosition.builder()
                .type(RelativePositionType.TOP).pos(Vector2f.NUL).build(), new RelativeDimensions(1f, 1f), chatUiHolderResizer);
    }
    @Override
    public void recalculate() {
        try {
            // The holder and resizer must be updated before super.recalculate. Otherwise this
            // layout pass would measure the GUI from the previous pass instead of the one active
            // now.
            if(ChatGuiManager.instance.activeGui == null) {
                chatUiHolder.inner = null;
                chatUiHolderResizer.setToResize(null);
            } else {
                chatUiHolder.inner = ChatGuiManager.instance.activeGui;
                chatUiHolderResizer.setToResize(ChatGuiManager.instance.activeGui);
            }
            super.recalculate();
        } catch (Throwable e) {
            Object handler = SharedValueHolder.sharedValue;
            if(handler != null) {
                ((Consumer) handler).accept(e);
            }
            throw sneakyThrow(e);
        }
    }
    public float getLeftOffset() {
        try {
            return leftUi.dimensions.getX();
        } catch (Throwable e) {
            Object handler = SharedValueHolder.sharedValue;
            if(handler != null) {
                ((Consumer) handler).accept(e);
            }
            throw sneakyThrow(e);
        }
    }
    public float getRightOffset() {
        try {
            return rightUi.dimensions.getX();
        } catch (Throwable e) {
            Object handler = SharedValueHolder.sharedValue;
            if(handler != null) {
                ((Consumer) handler).accept(e);
            }
            throw sneakyThrow(e);
        }
    }

    // Rethrows any throwable without having to declare it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast to T is erased, so the original throwable escapes as it is. The
        // RuntimeException return type only lets callers write throw sneakyThrow(e), so the
        // compiler sees that path end.
        throw (T) thrown;
    }
}
