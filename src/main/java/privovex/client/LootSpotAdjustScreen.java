/*
 * Client-side editor for a single loot spot, opened through open() with the spot's current
 * position, rotation, scale, respawn time and loot table. buildWidgets lays out five tab buttons,
 * the widgets of the current tab and a footer of action buttons, and it runs again after every tab
 * switch, reset, scroll or loot edit. Each slider callback updates the local fields, sends a
 * packet through NetworkHandler and passes a predicted transform to OutlineRenderer. Each loot
 * edit sends the whole table again. A static openInstance, set in m_7856_ and cleared in m_7861_,
 * lets isEditing and activeGizmo report which display is being edited and which gizmo belongs to
 * the current tab.
 */
package privovex.client;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import privovex.LootTable;
import privovex.network.AdjustTransformPacket;
import privovex.network.LootSpotActionPacket;
import privovex.network.NetworkHandler;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

/**
 * Adjustment screen for a loot spot: tabs for move, rotate, scale, respawn time and loot table,
 * plus a footer of action buttons. Every slider change is applied and sent to the server
 * immediately. Each axis slider is colored by its gizmo axis (X red, Y green, Z blue).
 */
public class LootSpotAdjustScreen extends Screen {

    /**
     * Mode picks which tab widgets buildWidgets adds and which overlay m_88315_ draws; activeGizmo
     * maps TIME and LOOT to Gizmo.NONE.
     */
    private enum Mode { MOVE, ROTATE, SCALE, TIME, LOOT }

    /** Which gizmo to draw for the tab being edited, or none while viewing a settings tab. */
    public enum Gizmo { NONE, MOVE, ROTATE, SCALE }

    /**
     * This static field is shared by every instance; isEditing and activeGizmo read it, so they
     * answer for at most one screen at a time.
     */
    private static LootSpotAdjustScreen openInstance = null;

    /** Axis colors for the X, Y and Z sliders and gizmo. */
    public static final int COLOR_X = 0xFFE04B4B;
    public static final int COLOR_Y = 0xFF4BC257;
    public static final int COLOR_Z = 0xFF4B7FE0;

    /** Neutral grey for sliders that have no matching world axis. */
    private static final int COLOR_NEUTRAL = 0xFFAAAAAA;

    /** Whether the adjust screen is currently open for the given display. */
    public static boolean isEditing(UUID displayId) {
        // displayId must not be null, because equals is called on it. The method returns false
        // whenever no adjust screen is registered.
        return openInstance != null && displayId.equals(openInstance.displayId);
    }

    /**
     * With no screen registered, or while the time or loot tab is shown, this returns NONE.
     */
    public static Gizmo activeGizmo() {
        if (openInstance == null) return Gizmo.NONE;
        return switch (openInstance.mode) {
            case MOVE -> Gizmo.MOVE;
            case ROTATE -> Gizmo.ROTATE;
            case SCALE -> Gizmo.SCALE;
            default -> Gizmo.NONE;
        };
    }

    /**
     * interactionId addresses every packet this screen sends, while displayId is used only by
     * isEditing and by the OutlineRenderer predictions.
     */
    private final UUID interactionId;
    private final UUID displayId;
    private Mode mode = Mode.MOVE;

    /**
     * The start* values are what resetCurrentMode restores; the unprefixed fields hold the live,
     * already-sent values.
     */
    private final double startX, startY, startZ;
    private double posX, posY, posZ;
    // Position the Move sliders offset from; re-snapshotted each time the Move widgets are built.
    private double baseX, baseY, baseZ;
    private final float startYaw, startPitch, startRoll;
    private float yaw, pitch, roll;
    private final float startScale;
    private float scale;

    /**
     * These only seed the edit boxes and are never updated after Apply, so Reset on the time tab
     * restores the values the screen opened with.
     */
    private final int startRespawnMinutes;
    private final int startRespawnSeconds;
    private EditBox minutesBox;
    private EditBox secondsBox;

    // Loot table editor state.
    private final List<LootTable.Entry> lootEntries = new ArrayList<>();
    /**
     * This is the index of the first visible loot row. buildLootWidgets clamps it on each rebuild,
     * so removals cannot leave it past the end.
     */
    private int lootScroll = 0;
    private boolean pickingItem = false;
    /**
     * At most 9 × 5 = 45 inventory stacks are drawn and clickable in the picker; any further
     * stacks do not appear.
     */
    private static final int PICKER_COLUMNS = 9;
    private static final int PICKER_ROWS = 5;
    private static final int LOOT_ROWS = 4;

    public LootSpotAdjustScreen(UUID interactionId, UUID displayId, double x, double y, double z,
                                float yaw, float pitch, float roll, float scale, int respawnMinutes,
                                int respawnSeconds, LootTable lootTable) {
        super(Component.m_237115_("gui.lootspots.title"));
        this.interactionId = interactionId;
        this.displayId = displayId;
        this.posX = x; this.startX = x;
        this.posY = y; this.startY = y;
        this.posZ = z; this.startZ = z;
        this.yaw = yaw; this.startYaw = yaw;
        this.pitch = pitch; this.startPitch = pitch;
        this.roll = roll; this.startRoll = roll;
        // A scale of zero or below becomes 1, so both the live and the reset value start at 1 in
        // that case.
        this.scale = scale <= 0 ? 1f : scale; this.startScale = this.scale;
        this.startRespawnMinutes = respawnMinutes;
        this.startRespawnSeconds = respawnSeconds;
        // Entries are added to this screen's own ArrayList, so edits here change the list without
        // touching the list held by lootTable.
        this.lootEntries.addAll(lootTable.entries());
    }

    /** Opens the screen; the open-menu packet calls this so it names no client type itself. */
    public static void open(UUID interactionId, UUID displayId, double x, double y, double z,
                            float yaw, float pitch, float roll, float scale, int respawnMinutes,
                            int respawnSeconds, LootTable lootTable) {
        Minecraft.m_91087_().m_91152_(new LootSpotAdjustScreen(interactionId, displayId, x, y, z,
                yaw, pitch, roll, scale, respawnMinutes, respawnSeconds, lootTable));
    }

    @Override
    protected void m_7856_() {
        // The screen registers itself before its widgets exist, so isEditing and activeGizmo
        // report it from this call on.
        openInstance = this;
        buildWidgets();
    }

    @Override
    public void m_7861_() {
        // The field is cleared only when it still holds this instance, so closing an older screen
        // cannot unregister a newer one.
        if (openInstance == this) {
            openInstance = null;
        }
        super.m_7861_();
    }

    private void buildWidgets() {
        // Every rebuild passes through here and re-adds the full widget set from the current
        // fields. That is why callers change state first and call buildWidgets afterwards.
        this.m_169413_();

        int cx = this.f_96543_ / 2;
        int top = this.f_96544_ / 2 - 100;

        int tabWidth = 50;
        int tabGap = 2;
        // The five tabs and their gaps span 5×50 + 4×2 = 258 px and are centered on the screen.
        // For a width of 400, cx is 200 and the first tab starts at x = 71.
        int tabsStartX = cx - (tabWidth * 5 + tabGap * 4) / 2;
        this.m_142416_(Button.m_253074_(Component.m_237115_("gui.lootspots.tab.move"), b -> switchMode(Mode.MOVE))
                .m_252987_(tabsStartX, top, tabWidth, 20).m_253136_());
        this.m_142416_(Button.m_253074_(Component.m_237115_("gui.lootspots.tab.rotate"), b -> switchMode(Mode.ROTATE))
                .m_252987_(tabsStartX + tabWidth + tabGap, top, tabWidth, 20).m_253136_());
        this.m_142416_(Button.m_253074_(Component.m_237115_("gui.lootspots.tab.scale"), b -> switchMode(Mode.SCALE))
                .m_252987_(tabsStartX + (tabWidth + tabGap) * 2, top, tabWidth, 20).m_253136_());
        this.m_142416_(Button.m_253074_(Component.m_237115_("gui.lootspots.tab.time"), b -> switchMode(Mode.TIME))
                .m_252987_(tabsStartX + (tabWidth + tabGap) * 3, top, tabWidth, 20).m_253136_());
        this.m_142416_(Button.m_253074_(Component.m_237115_("gui.lootspots.tab.loot"), b -> switchMode(Mode.LOOT))
                .m_252987_(tabsStartX + (tabWidth + tabGap) * 4, top, tabWidth, 20).m_253136_());

        // Sliders sit 30 px below the tabs and are stacked in 24 px steps: 20 px of height plus a
        // 4 px gap.
        int sliderTop = top + 30;
        int sliderWidth = 240;
        int sliderHeight = 20;
        int sliderX = cx - sliderWidth / 2;

        switch (mode) {
            case MOVE -> {
                // The sliders are offsets from the position held when the widgets are built.
                baseX = posX;
                baseY = posY;
                baseZ = posZ;
                addAxisSlider(sliderX, sliderTop, sliderWidth, sliderHeight, "X", COLOR_X, -8.0f, 8.0f, 0.0f,
                        v -> { posX = baseX + v; sendMove(); });
                addAxisSlider(sliderX, sliderTop + 24, sliderWidth, sliderHeight, "Y", COLOR_Y, -4.0f, 4.0f, 0.0f,
                        v -> { posY = baseY + v; sendMove(); });
                addAxisSlider(sliderX, sliderTop + 48, sliderWidth, sliderHeight, "Z", COLOR_Z, -8.0f, 8.0f, 0.0f,
                        v -> { posZ = baseZ + v; sendMove(); });
            }
            case ROTATE -> {
                // Unlike Move, the rotation sliders are absolute. They start at the current angle
                // and write it directly, within −180 to 180.
                addAxisSlider(sliderX, sliderTop, sliderWidth, sliderHeight, "Yaw", COLOR_X, -180f, 180f, yaw,
                        v -> { yaw = v; sendRotate(); });
                addAxisSlider(sliderX, sliderTop + 24, sliderWidth, sliderHeight, "Pitch", COLOR_Y, -180f, 180f, pitch,
                        v -> { pitch = v; sendRotate(); });
                addAxisSlider(sliderX, sliderTop + 48, sliderWidth, sliderHeight, "Roll", COLOR_Z, -180f, 180f, roll,
                        v -> { roll = v; sendRotate(); });
            }
            case SCALE -> {
                // Scale uses one neutral-colored slider from 0.05 to 5, starting at the current
                // scale.
                addAxisSlider(sliderX, sliderTop, sliderWidth, sliderHeight, "Scale", COLOR_NEUTRAL, 0.05f, 5.0f, scale,
                        v -> { scale = v; sendScale(); });
            }
            case TIME -> {
                buildTimeWidgets(cx, sliderTop);
            }
            case LOOT -> {
                buildLootWidgets(cx, sliderTop);
            }
        }

        // The footer hangs off bottomY, which is the screen height/2 + 75. Copy and Paste sit 26
        // px above it and Cancel 26 px below it.
        int bottomY = this.f_96544_ / 2 + 75;
        // Copy and paste buttons for the spot's adjustment.
        this.m_142416_(Button.m_253074_(Component.m_237115_("gui.lootspots.copy"),
                        b -> NetworkHandler.sendAction(interactionId, LootSpotActionPacket.COPY))
                .m_252987_(cx - 120, bottomY - 26, 118, 20).m_253136_());
        this.m_142416_(Button.m_253074_(Component.m_237115_("gui.lootspots.paste"),
                        b -> NetworkHandler.sendAction(interactionId, LootSpotActionPacket.PASTE))
                .m_252987_(cx + 2, bottomY - 26, 118, 20).m_253136_());
        this.m_142416_(Button.m_253074_(Component.m_237115_("gui.lootspots.reset"),
                        b -> resetCurrentMode())
                .m_252987_(cx - 120, bottomY, 78, 20).m_253136_());
        // Take and Delete send their action first and then call m_7379_, the same call Cancel
        // makes on its own.
        this.m_142416_(Button.m_253074_(Component.m_237115_("gui.lootspots.take"),
                        b -> { NetworkHandler.sendAction(interactionId, LootSpotActionPacket.TAKE); this.m_7379_(); })
                .m_252987_(cx - 39, bottomY, 78, 20).m_253136_());
        this.m_142416_(Button.m_253074_(Component.m_237115_("gui.lootspots.delete"),
                        b -> { NetworkHandler.sendAction(interactionId, LootSpotActionPacket.DELETE); this.m_7379_(); })
                .m_252987_(cx + 42, bottomY, 78, 20).m_253136_());
        this.m_142416_(Button.m_253074_(Component.m_237115_("gui.lootspots.cancel"),
                        b -> this.m_7379_())
                .m_252987_(cx - 40, bottomY + 26, 80, 20).m_253136_());
    }

    private void buildTimeWidgets(int cx, int top) {
        this.minutesBox = new EditBox(this.f_96547_, cx - 100, top, 80, 20,
                Component.m_237115_("gui.lootspots.time.minutes"));
        // The length limit and the predicate together allow only empty text or up to four ASCII
        // digits, so minutes range from 0 to 9999.
        this.minutesBox.m_94199_(4);
        this.minutesBox.m_94144_(String.valueOf(startRespawnMinutes));
        this.minutesBox.m_94153_(s -> s.isEmpty() || s.matches("\\d{0,4}"));
        this.m_142416_(minutesBox);

        this.secondsBox = new EditBox(this.f_96547_, cx + 20, top, 80, 20,
                Component.m_237115_("gui.lootspots.time.seconds"));
        // The seconds box accepts up to two digits, so 0–99; nothing here limits it to 59.
        this.secondsBox.m_94199_(2);
        this.secondsBox.m_94144_(String.valueOf(startRespawnSeconds));
        this.secondsBox.m_94153_(s -> s.isEmpty() || s.matches("\\d{0,2}"));
        this.m_142416_(secondsBox);

        // Typing in the boxes sends nothing; only this button reads both boxes and sends the time.
        this.m_142416_(Button.m_253074_(Component.m_237115_("gui.lootspots.apply"),
                        b -> sendRespawnTime())
                .m_252987_(cx - 40, top + 28, 80, 20).m_253136_());
    }

    /** Loot table editor: add button, a scrollable list of entries, or an inventory item-picker. */
    private void buildLootWidgets(int cx, int top) {
        // The button toggles the picker and rebuilds, so its label switches between the add and
        // cancel keys.
        this.m_142416_(Button.m_253074_(
                        Component.m_237115_(pickingItem ? "gui.lootspots.loot.cancel_pick" : "gui.lootspots.loot.add_item"),
                        b -> { pickingItem = !pickingItem; buildWidgets(); })
                .m_252987_(cx - 120, top, 160, 20).m_253136_());
        // Clearing sends an empty table to the server right away.
        this.m_142416_(Button.m_253074_(Component.m_237115_("gui.lootspots.loot.clear"), b -> {
            lootEntries.clear();
            pushLootTable();
            buildWidgets();
        }).m_252987_(cx + 44, top, 76, 20).m_253136_());

        // While picking, no row or scroll buttons are added, so only these two buttons and the
        // footer stay clickable.
        if (pickingItem) {
            return; // picker grid drawn in renderItemPicker; clicks handled in m_6375_
        }

        // Scrollable list — four visible rows at a time.
        int rowTop = top + 26;
        // With 6 entries, maxScroll is 2. If lootScroll was 2 and an entry is removed, leaving 5,
        // maxScroll becomes 1 and lootScroll is pulled back to 1.
        int maxScroll = Math.max(0, lootEntries.size() - LOOT_ROWS);
        lootScroll = Math.min(lootScroll, maxScroll);
        for (int row = 0; row < LOOT_ROWS; row++) {
            // Each row's buttons capture the index fixed at build time. Every edit rebuilds the
            // widgets, so these indices stay aligned with lootEntries.
            int index = lootScroll + row;
            if (index >= lootEntries.size()) {
                break;
            }
            int y = rowTop + row * 22;
            this.m_142416_(Button.m_253074_(Component.m_237113_("-"), b -> adjustWeight(index, -1))
                    .m_252987_(cx + 34, y, 20, 20).m_253136_());
            this.m_142416_(Button.m_253074_(Component.m_237113_("+"), b -> adjustWeight(index, 1))
                    .m_252987_(cx + 56, y, 20, 20).m_253136_());
            this.m_142416_(Button.m_253074_(Component.m_237113_("x").m_130940_(ChatFormatting.RED), b -> {
                removeEntry(index);
            }).m_252987_(cx + 100, y, 20, 20).m_253136_());
        }
        // The arrow buttons appear only when there are more than four entries.
        if (maxScroll > 0) {
            this.m_142416_(Button.m_253074_(Component.m_237113_("\u25B2"), b -> {
                lootScroll = Math.max(0, lootScroll - 1);
                buildWidgets();
            }).m_252987_(cx + 124, rowTop, 20, 20).m_253136_());
            this.m_142416_(Button.m_253074_(Component.m_237113_("\u25BC"), b -> {
                // The lower bound is recomputed from the current size at click time rather than
                // taken from maxScroll at build time.
                lootScroll = Math.min(Math.max(0, lootEntries.size() - LOOT_ROWS), lootScroll + 1);
                buildWidgets();
            }).m_252987_(cx + 124, rowTop + 22, 20, 20).m_253136_());
        }
    }

    /** Called when the item picker yields a stack — appends it as a new entry, exits picker mode. */
    private void addPickedItem(ItemStack stack) {
        // An empty stack is ignored and the picker stays open.
        if (stack.m_41619_()) {
            return;
        }
        // A picked item always enters the table with weight 1 and closes the picker.
        lootEntries.add(new LootTable.Entry(stack.m_41777_(), 1));
        pickingItem = false;
        pushLootTable();
        buildWidgets();
    }

    /** Returns the player inventory as a flat list of non-empty stacks. */
    private List<ItemStack> inventoryChoices() {
        List<ItemStack> out = new ArrayList<>();
        // Without a client or player this returns an empty list, and the picker then shows its
        // no-items message.
        if (this.f_96541_ == null || this.f_96541_.f_91074_ == null) {
            return out;
        }
        Inventory inventory = this.f_96541_.f_91074_.m_150109_();
        // Slots are visited in index order and empty ones are skipped, so a grid position does not
        // match the inventory slot it came from.
        for (int i = 0; i < inventory.m_6643_(); i++) {
            ItemStack stack = inventory.m_8020_(i);
            if (!stack.m_41619_()) {
                out.add(stack);
            }
        }
        return out;
    }

    /** Draws the inventory item picker grid; rendering only, click dispatch is in m_6375_. */
    private void renderItemPicker(GuiGraphics graphics, int mouseX, int mouseY) {
        int cx = this.f_96543_ / 2;
        int gridTop = this.f_96544_ / 2 - 40;
        List<ItemStack> choices = inventoryChoices();
        int panelWidth = PICKER_COLUMNS * 20 + 8;
        // For example, 20 stacks give ceil(20/9) = 3 rows and a panel 68 px tall. The row count is
        // at least 1, so an empty inventory still gets a panel for the message, and at most 5.
        int rows = Math.max(1, (int) Math.ceil(choices.size() / (double) PICKER_COLUMNS));
        rows = Math.min(rows, PICKER_ROWS);
        int panelHeight = rows * 20 + 8;
        // The panel starts 4 px above gridTop so that it frames the first row of 18 px slots.
        graphics.m_280509_(cx - panelWidth / 2, gridTop - 4, cx + panelWidth / 2, gridTop + panelHeight - 4, 0xE0101010);
        graphics.m_280637_(cx - panelWidth / 2, gridTop - 4, panelWidth, panelHeight, 0xFF555555);
        if (choices.isEmpty()) {
            graphics.m_280653_(this.f_96547_, Component.m_237115_("gui.lootspots.loot.no_items"),
                    cx, gridTop + 6, 0xAAAAAA);
            return;
        }
        // Find hovered slot in screen space for a tooltip drawn after the grid.
        ItemStack hovered = ItemStack.f_41583_;
        for (int i = 0; i < Math.min(choices.size(), PICKER_COLUMNS * PICKER_ROWS); i++) {
            int col = i % PICKER_COLUMNS;
            int row = i / PICKER_COLUMNS;
            int x = cx - panelWidth / 2 + 4 + col * 20;
            int y = gridTop + row * 20;
            // The hit box is 18 px inside each 20 px cell. m_6375_ repeats this exact geometry, so
            // both places must change together or clicks will select a different stack than the
            // one highlighted.
            boolean over = mouseX >= x && mouseX < x + 18 && mouseY >= y && mouseY < y + 18;
            if (over) {
                graphics.m_280509_(x - 1, y - 1, x + 17, y + 17, 0x66FFFFFF);
                hovered = choices.get(i);
            }
            graphics.m_280480_(choices.get(i), x, y);
            graphics.m_280370_(this.f_96547_, choices.get(i), x, y);
        }
        // The tooltip is drawn after the loop so it appears above every slot icon.
        if (!hovered.m_41619_()) {
            graphics.m_280153_(this.f_96547_, hovered, mouseX, mouseY);
        }
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // Only button 0 is handled while picking. A hit on a slot consumes the click by returning
        // true, and every other click goes to the superclass.
        if (pickingItem && button == 0) {
            int cx = this.f_96543_ / 2;
            int gridTop = this.f_96544_ / 2 - 40;
            List<ItemStack> choices = inventoryChoices();
            int panelWidth = PICKER_COLUMNS * 20 + 8;
            for (int i = 0; i < Math.min(choices.size(), PICKER_COLUMNS * PICKER_ROWS); i++) {
                int col = i % PICKER_COLUMNS;
                int row = i / PICKER_COLUMNS;
                int x = cx - panelWidth / 2 + 4 + col * 20;
                int y = gridTop + row * 20;
                if (mouseX >= x && mouseX < x + 18 && mouseY >= y && mouseY < y + 18) {
                    addPickedItem(choices.get(i));
                    return true;
                }
            }
        }
        return super.m_6375_(mouseX, mouseY, button);
    }

    private void adjustWeight(int index, int delta) {
        if (index < 0 || index >= lootEntries.size()) {
            return;
        }
        LootTable.Entry entry = lootEntries.get(index);
        // Weight never drops below 1: pressing minus at weight 1 leaves it at 1.
        int weight = Math.max(1, entry.weight() + delta);
        lootEntries.set(index, new LootTable.Entry(entry.stack(), weight));
        pushLootTable();
        buildWidgets();
    }

    private void removeEntry(int index) {
        if (index < 0 || index >= lootEntries.size()) {
            return;
        }
        lootEntries.remove(index);
        pushLootTable();
        buildWidgets();
    }

    private void pushLootTable() {
        // List.copyOf sends an unmodifiable snapshot, so later edits to lootEntries do not alter
        // the table already sent.
        NetworkHandler.sendLootTable(interactionId, new LootTable(List.copyOf(lootEntries)));
    }

    /** Renders the loot table rows inline (stack name + weight + %). */
    private void renderLootRows(GuiGraphics graphics, int cx, int top) {
        // Snapshot the total weight for percent rendering.
        int totalWeight = 0;
        for (LootTable.Entry e : lootEntries) {
            // The total uses the same floor of 1 as the shown weights. Weights 1 and 3 give a
            // total of 4, shown as 25% and 75%. Rounding can make the sum differ from 100: three
            // entries of weight 1 each show 33%.
            totalWeight += Math.max(1, e.weight());
        }
        if (lootEntries.isEmpty()) {
            graphics.m_280653_(this.f_96547_, Component.m_237115_("gui.lootspots.loot.empty"),
                    cx, top + 32, 0xAAAAAA);
            return;
        }
        int rowTop = top + 26;
        for (int row = 0; row < LOOT_ROWS; row++) {
            int index = lootScroll + row;
            if (index >= lootEntries.size()) {
                break;
            }
            LootTable.Entry entry = lootEntries.get(index);
            int y = rowTop + row * 22;
            // Item icon + name on the left side.
            graphics.m_280480_(entry.stack(), cx - 118, y + 2);
            String name = entry.stack().m_41786_().getString();
            // Names over 18 characters are cut to 17 plus an ellipsis, so they stay 18 characters
            // wide.
            if (name.length() > 18) {
                name = name.substring(0, 17) + "\u2026";
            }
            graphics.m_280056_(this.f_96547_, name, cx - 96, y + 6, 0xFFFFFF, false);
            int percent = totalWeight <= 0 ? 0 : Math.round(Math.max(1, entry.weight()) * 100f / totalWeight);
            graphics.m_280056_(this.f_96547_, String.valueOf(Math.max(1, entry.weight())),
                    cx + 40, y + 6, 0xFFFF55, false);
            graphics.m_280056_(this.f_96547_, percent + "%",
                    cx + 78, y + 6, 0xAAAAAA, false);
        }
    }

    private void addAxisSlider(int x, int y, int w, int h, String label, int color,
                               float min, float max, float initial, AxisSliderWidget.ValueListener listener) {
        this.m_142416_(new AxisSliderWidget(x, y, w, h, label, color, min, max, initial, listener));
    }

    private void switchMode(Mode newMode) {
        // Switching tabs always leaves picker mode.
        mode = newMode;
        pickingItem = false;
        buildWidgets();
    }

    private void resetCurrentMode() {
        switch (mode) {
            case MOVE -> {
                posX = startX; posY = startY; posZ = startZ;
                sendMove();
            }
            case ROTATE -> {
                yaw = startYaw; pitch = startPitch; roll = startRoll;
                sendRotate();
            }
            case SCALE -> {
                scale = startScale;
                sendScale();
            }
            case TIME -> {
                // Resetting the time tab only rewrites the box text; nothing is sent until Apply
                // is pressed.
                if (minutesBox != null) minutesBox.m_94144_(String.valueOf(startRespawnMinutes));
                if (secondsBox != null) secondsBox.m_94144_(String.valueOf(startRespawnSeconds));
            }
            default -> {}
        }
        // Recreate widgets (Move sliders re-snapshot the block's current position as their base).
        buildWidgets();
    }

    private void sendMove() {
        // Position is narrowed to float for the packet.
        NetworkHandler.sendAdjust(interactionId, AdjustTransformPacket.MODE_MOVE, (float) posX, (float) posY, (float) posZ);
        // The prediction gets the full double position; null arguments leave those transform
        // components as they are.
        OutlineRenderer.predictTransform(displayId, posX, posY, posZ, null, null, null, null);
    }

    private void sendRotate() {
        NetworkHandler.sendAdjust(interactionId, AdjustTransformPacket.MODE_ROTATE, yaw, pitch, roll);
        OutlineRenderer.predictTransform(displayId, null, null, null, yaw, pitch, roll, null);
    }

    private void sendScale() {
        // Uniform scale: all three axes get the same factor.
        NetworkHandler.sendAdjust(interactionId, AdjustTransformPacket.MODE_SCALE, scale, scale, scale);
        OutlineRenderer.predictTransform(displayId, null, null, null, null, null, null, scale);
    }

    private void sendRespawnTime() {
        if (minutesBox == null || secondsBox == null) {
            return;
        }
        // Empty text becomes 0 here, so minutes left blank with seconds "30" sends 0 and 30.
        int minutes = parseIntOrZero(minutesBox.m_94155_());
        int seconds = parseIntOrZero(secondsBox.m_94155_());
        NetworkHandler.sendSetRespawnTime(interactionId, minutes, seconds);
    }

    private static int parseIntOrZero(String s) {
        try {
            return s.isEmpty() ? 0 : Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Widgets first, then the title and the tab-specific overlays on top.
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        // The title sits at height/2 − 120, 20 px above the tab row.
        graphics.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, this.f_96544_ / 2 - 120, 0xFFFFFF);
        if (mode == Mode.LOOT) {
            if (pickingItem) {
                renderItemPicker(graphics, mouseX, mouseY);
            } else {
                // Here top = height/2 − 70, which equals sliderTop in buildWidgets. Both paths
                // therefore use top + 26 as the first row, and the drawn rows line up with the −,
                // + and x buttons.
                renderLootRows(graphics, this.f_96543_ / 2, this.f_96544_ / 2 - 70);
            }
        }
        if (mode == Mode.TIME) {
            int cx = this.f_96543_ / 2;
            int top = this.f_96544_ / 2 - 70;
            // "min" and "sec" are centered over the boxes: cx − 60 is the middle of cx−100…cx−20,
            // and cx + 60 is the middle of cx+20…cx+100.
            graphics.m_280137_(this.f_96547_, "min", cx - 60, top - 10, 0xAAAAAA);
            graphics.m_280137_(this.f_96547_, "sec", cx + 60, top - 10, 0xAAAAAA);
        }
    }

    public void m_280273_(GuiGraphics graphics) {
        // No background is drawn, so the in-world display stays visible behind the panel.
    }

    @Override
    public boolean m_7043_() {
        return false;
    }
}
