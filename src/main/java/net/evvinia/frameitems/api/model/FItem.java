/*
 * Builds a custom item definition from a config section and turns it into Bukkit item stacks. The
 * constructor parses the section's keys once into fields. prepareItem then builds the base stack
 * and tags it with the id under the NBT key "FrameItem", so StorageItems can map a stack back to
 * its definition. prepareLore and prepareLorePrice rewrite the lore per player with resolved
 * placeholders, and addEffects grants the configured potions when the item sits in the matching
 * slot.
 */
package net.evvinia.frameitems.api.model;

import de.tr7zw.nbtapi.NBTItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

import lombok.Data;
import lombok.experimental.Accessors;

import me.clip.placeholderapi.PlaceholderAPI;

import net.evvinia.frameitems.FrameItems;
import net.evvinia.frameitems.api.util.ItemBuilder;
import com.cryptomorin.xseries.SkullUtils;

import org.bukkit.Material;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeModifier;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

@Data
@Accessors(fluent = true)
public class FItem {

    private String id;
    private String name;
    /**
     * Stays "-1" when the key is absent, which prepareItem treats as no skull skin.
     */
    private String texture;
    private List<String> lore;
    private List<String> shiftActions = new ArrayList<>();
    private List<String> hitActions = new ArrayList<>();
    private List<String> breakActions = new ArrayList<>();
    private List<String> aux = new ArrayList<>();
    /**
     * Both stay -1 when their keys are missing from the section.
     */
    private int crystalPercentDamage,shiftAcitonsCooldown;
    private List<PotionEffect> effects = new ArrayList<>();
    private List<ItemFlag> flags = new ArrayList<>();
    private Map<Attribute, AttributeModifier> attributes = new HashMap<>();
    private ItemStack item;
    private Material material;
    /**
     * Slot the item must be in for addEffects to apply its potions; defaults to OFF_HAND when the
     * key is missing.
     */
    private EquipmentSlot effectsSlot;
    private ConfigurationSection configSection;

    /**
     * id is not read from the section, so it stays null until set through the fluent setter;
     * prepareItem writes it into the NBT tag.
     */
    public FItem(ConfigurationSection configSection) {
        this.configSection(configSection);
        // A full serialized stack, when present, becomes the base in prepareItem instead of
        // material.
        if(configSection.contains("item"))
            this.item(configSection.getItemStack("item"));
        this.name(configSection.getString("name",null));
        this.material(Material.valueOf(configSection.getString("material",null)));
        this.lore(configSection.getStringList("lore"));
        this.shiftActions(configSection.getStringList("shiftActions"));
        this.hitActions(configSection.getStringList("hitActions"));
        this.breakActions(configSection.getStringList("breakActions"));
        this.aux(configSection.getStringList("aux"));
        this.crystalPercentDamage(configSection.getInt("crystalPercentDamage",-1));
        this.shiftAcitonsCooldown(configSection.getInt("shiftAcitonsCooldown",-1));
        this.effectsSlot(EquipmentSlot.valueOf(configSection.getString("effectActionSlot", EquipmentSlot.OFF_HAND.name())));
        this.texture(configSection.getString("texture","-1"));
        configSection().getStringList("flags").forEach(s -> flags().add(ItemFlag.valueOf(s)));
        // Entries are "TYPE;duration;amplifier"
        configSection().getStringList("effects").forEach(s -> {
            // For example "SPEED;200;1" gives SPEED for 200 ticks at amplifier 1; an unknown type
            // name is dropped by the null check below.
            String[] params = s.split(";");
            PotionEffectType type = PotionEffectType.getByName(params[0]);
            int duration = Integer.parseInt(params[1]);
            int amplifier = Integer.parseInt(params[2]);
            if(type != null)
                effects().add(new PotionEffect(type,duration,amplifier));
        });
        // Entries are "ATTRIBUTE;amount;SLOT"
        configSection().getStringList("attributes").forEach(s -> {
            String[] params = s.split(";");
            Attribute attribute = Attribute.valueOf(params[0]);
            // Each modifier gets a random UUID and a random numeric name from 10 to 999.
            AttributeModifier attributeModifier = new AttributeModifier(
                    UUID.randomUUID(),
                    ThreadLocalRandom.current().nextInt(10,1000) + "",
                    Double.parseDouble(params[1]),
                    AttributeModifier.Operation.ADD_NUMBER,
                    EquipmentSlot.valueOf(params[2]));
            // Keyed by attribute, so a later entry for the same attribute replaces an earlier one.
            attributes().put(attribute,attributeModifier);
        });
    }

    /**
     * Colors the configured lore and resolves PlaceholderAPI placeholders for this player, then
     * replaces %UUID% with a new random UUID on each line. With empty lore the stack is returned
     * untouched.
     */
    public ItemStack prepareLore(ItemStack stack, Player player){
        if(!lore().isEmpty()){
            List<String> prepare = ItemBuilder.color(lore(), s -> PlaceholderAPI.setPlaceholders(player, s));
            prepare.replaceAll(s -> s.replace("%UUID%", UUID.randomUUID().toString()));
            return new ItemBuilder(stack).setLore(prepare).toItemStack();
        }
        return stack;
    }

    /**
     * Acts only when the section has a price. The lore becomes the item's own resolved lore
     * followed by the price lines from the plugin config; price 250 turns "%price%" into "250".
     * Without a price the stack is returned as given, with no lore change.
     */
    public ItemStack prepareLorePrice(ItemStack stack, Player player) {
        ItemBuilder builder = new ItemBuilder(stack);
        if(configSection().contains("price")){
            int price = configSection().getInt("price");
            List<String> lorePriceItem = ItemBuilder.color(FrameItems.instance().getConfig().getStringList("frameitems.messages.loreItemPrice"), s -> PlaceholderAPI.setPlaceholders(player, s));
            lorePriceItem.replaceAll(s -> s.replace("%price%", price + ""));
            List<String> prepareLore = new ArrayList<>();
            if(!lore().isEmpty()){
                List<String> prepare = ItemBuilder.color(lore(), s -> PlaceholderAPI.setPlaceholders(player, s));
                prepare.replaceAll(s -> s.replace("%UUID%",UUID.randomUUID().toString()));
                prepareLore.addAll(prepare);
            }
            prepareLore.addAll(lorePriceItem);
            builder.setLore(prepareLore);
            return builder.toItemStack();
        }
        return stack;
    }

    public ItemStack prepareItem(){
        ItemBuilder builder;
        if(item() != null){
            builder = new ItemBuilder(item());
        } else {
            builder = new ItemBuilder(material());
        }
        if(name() != null){
            builder.setName(ItemBuilder.color(name()));
        }
        if(!lore().isEmpty()){
            // Lore is only colored here; placeholders and %UUID% are resolved later by prepareLore
            // or prepareLorePrice.
            builder.setLore(ItemBuilder.color(lore(),s -> s));
        }
        if(!flags().isEmpty()){
            flags().forEach(builder::addItemFlag);
        }
        // "-1" is the default set by the constructor and means no skin is applied.
        if(this.texture() != null && !this.texture().equals("-1")){
            ItemMeta meta = SkullUtils.applySkin(builder.is().getItemMeta(),this.texture());
            builder.setItemMeta(meta);
        }
        if(!attributes().isEmpty()){
            // The meta is read, changed and written back, because changes to a fetched meta only
            // reach the stack through setItemMeta.
            ItemMeta meta = builder.is().getItemMeta();
            attributes().forEach((attribute, attributeModifier) -> meta.addAttributeModifier(attribute,attributeModifier));
            builder.setItemMeta(meta);
        }
        ItemStack responseItem = builder.toItemStack();
        NBTItem nbtItem = new NBTItem(responseItem);
        // StorageItems.unwarpForItemStack reads this key back to find the definition.
        nbtItem.setString("FrameItem",id());
        nbtItem.applyNBT(responseItem);
        return responseItem;
    }

    public void addEffects(EquipmentSlot slot, Player player){
        if(effectsSlot() == slot){
            effects().forEach(potionEffect -> {
                // An active effect of the same type is left in place, so the configured one
                // neither replaces nor refreshes it.
                if(!player.hasPotionEffect(potionEffect.getType()))
                    player.addPotionEffect(potionEffect);
            });
        }
    }

}
