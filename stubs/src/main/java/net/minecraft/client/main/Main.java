// Stand-in for Minecraft's net.minecraft.client.main.Main: the launcher of the game stand-in.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;

import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Loads the mod, starts the integrated server with the local player {@code Dev} (op level 4) and its client,
 * then runs the lines it is given (see README): chat commands, ticks, clicks, and what the client shows.
 */
public class Main {
    public static final String LOCAL_PLAYER = "Dev";
    private static final String MOD_PACKAGE = "com.renrilix.golf";

    private final MinecraftServer server;
    private final Minecraft client;
    private final ServerPlayer localPlayer;
    private final Map<Player, Integer> chatPrinted = new LinkedHashMap<>();

    private Main(MinecraftServer server, Minecraft client, ServerPlayer localPlayer) {
        this.server = server;
        this.client = client;
        this.localPlayer = localPlayer;
    }

    /**
     * Unlike Minecraft's launcher, which parses launch options and opens the game window, this
     * takes only an optional world folder (run/world when absent) and then runs game lines from
     * standard input until input ends or the server stops.
     */
    public static void main(String[] args) throws IOException {
        Main game = boot(Path.of(args.length > 0 ? args[0] : "run/world"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while (game.server.isRunning() && (line = in.readLine()) != null) {
            for (String out : game.run(line)) System.out.println(out);
        }
        if (game.server.isRunning()) game.run("quit").forEach(System.out::println);
    }

    /** Loads the mod as a client would, starts the server on the world folder and logs Dev in. */
    public static Main boot(Path worldFolder) {
        ModLoader.loadMods(MOD_PACKAGE, true);
        MinecraftServer server = new MinecraftServer(worldFolder);
        registerHostCommands(server.m_129892_().m_82094_());
        server.start();
        GameProfile profile = profile(LOCAL_PLAYER);
        server.setOpLevel(profile.getId(), 4);
        ServerPlayer player = server.m_6846_().createPlayer(profile);
        Minecraft client = Minecraft.m_91087_();
        client.init(player, server.m_129783_().clientView());
        server.m_6846_().placeNewPlayer(player);
        return new Main(server, client, player);
    }

    public MinecraftServer server() {
        return server;
    }

    public ServerPlayer localPlayer() {
        return localPlayer;
    }

    /** Offline-mode profile: the UUID follows from the name, so a player keeps it across starts. */
    public static GameProfile profile(String name) {
        return new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name);
    }

    /** Runs one input line and answers what it printed: its own output, then new chat lines and sounds. */
    public List<String> run(String line) {
        List<String> out = new ArrayList<>();
        line = line.strip();
        if (!line.isEmpty() && !line.startsWith("#")) {
            try {
                verb(localPlayer, line, out);
            } catch (RuntimeException e) {
                out.add("Error: " + e);
            }
        }
        flush(out);
        return out;
    }

    private void verb(ServerPlayer player, String line, List<String> out) {
        String[] words = line.split("\\s+");
        String rest = line.contains(" ") ? line.substring(line.indexOf(' ') + 1).strip() : "";
        if (line.startsWith("/")) {
            server.m_129892_().m_230957_(player.m_20203_(), line.substring(1));
            return;
        }
        switch (words[0]) {
            case "tick" -> {
                int n = words.length > 1 ? Integer.parseInt(words[1]) : 1;
                for (int i = 0; i < n && server.isRunning(); i++) {
                    server.tickServer();
                    client.tick();
                }
            }
            case "use" -> use(player);
            case "useon" -> useOn(player, new BlockPos(Integer.parseInt(words[1]), Integer.parseInt(words[2]),
                    Integer.parseInt(words[3])));
            case "sneak" -> player.m_20260_("on".equals(rest));
            case "hold" -> player.m_150109_().f_35977_ = Integer.parseInt(rest);
            case "hud" -> out.addAll(client.drawHud());
            case "screen" -> out.addAll(client.describeScreen());
            case "close" -> {
                if (client.f_91080_ == null) out.add("No screen is open.");
                else client.f_91080_.m_7379_();
            }
            case "click" -> {
                if (!client.clickButton(rest)) out.add("No button '" + rest + "' on the screen.");
            }
            case "render" -> out.addAll(client.renderNearby(64));
            case "login" -> {
                ServerPlayer other = server.m_6846_().login(profile(rest));
                out.add(rest + " joined the game");
                chatPrinted.putIfAbsent(other, 0);
            }
            case "logout" -> {
                ServerPlayer other = server.m_6846_().m_11255_(rest);
                if (other == null || other == localPlayer) {
                    out.add("No other player named " + rest + " is online.");
                } else {
                    server.m_6846_().m_11286_(other);
                    out.add(rest + " left the game");
                }
            }
            case "as" -> {
                ServerPlayer other = words.length > 2 ? server.m_6846_().m_11255_(words[1]) : null;
                if (other == null) {
                    out.add("No player named " + (words.length > 1 ? words[1] : "") + " is online.");
                } else {
                    verb(other, rest.substring(words[1].length()).strip(), out);
                }
            }
            case "quit" -> {
                server.stop();
                out.add("Server stopped; world saved.");
            }
            default -> out.add("Unknown verb: " + words[0]);
        }
    }

    /**
     * Right-click in the air: the client's item use first, then the server's. For another player the one client
     * acts as that player for the call (what it sends goes as theirs), then is Dev's again.
     */
    private void use(ServerPlayer player) {
        ItemStack stack = player.m_21120_(InteractionHand.MAIN_HAND);
        if (stack.m_41619_()) return;
        client.f_91074_ = player;
        try {
            stack.m_41720_().m_7203_(client.f_91073_, player, InteractionHand.MAIN_HAND);
        } finally {
            client.f_91074_ = localPlayer;
        }
        stack.m_41720_().m_7203_(player.m_284548_(), player, InteractionHand.MAIN_HAND);
    }

    /** Right-click on a block's top face, as the server handles it: the block first, then the held item. */
    private void useOn(ServerPlayer player, BlockPos pos) {
        ServerLevel level = player.m_284548_();
        BlockHitResult hit = new BlockHitResult(new Vec3(pos.m_123341_() + 0.5, pos.m_123342_() + 1, pos.m_123343_() + 0.5),
                Direction.UP, pos, false);
        ItemStack stack = player.m_21120_(InteractionHand.MAIN_HAND);
        // Vanilla skips the block when the player is sneaking with anything in either hand; this
        // checks only the main hand.
        if (!(player.m_6144_() && !stack.m_41619_())) {
            BlockState state = level.m_8055_(pos);
            InteractionResult result = state.m_60734_().m_6227_(state, level, pos, player, InteractionHand.MAIN_HAND, hit);
            if (result.m_19077_()) return;
        }
        if (!stack.m_41619_()) stack.m_41720_().m_6225_(new UseOnContext(player, InteractionHand.MAIN_HAND, hit));
    }

    /**
     * Prints new chat messages ([chat] for Dev, [chat NAME] for others), how many particles of each kind the
     * client showed, and the sounds it played.
     */
    private void flush(List<String> out) {
        chatPrinted.putIfAbsent(localPlayer, 0);
        for (ServerPlayer p : server.m_6846_().m_11314_()) chatPrinted.putIfAbsent(p, 0);
        for (Map.Entry<Player, Integer> e : chatPrinted.entrySet()) {
            Player p = e.getKey();
            String tag = p == localPlayer ? "[chat] " : "[chat " + p.m_36316_().getName() + "] ";
            for (int i = e.getValue(); i < p.chatLog.size(); i++) out.add(tag + p.chatLog.get(i).getString());
            e.setValue(p.chatLog.size());
        }
        Map<String, Integer> particles = new java.util.TreeMap<>();
        for (String particle : client.f_91073_.particles()) particles.merge(particle.split(" ")[0], 1, Integer::sum);
        particles.forEach((id, n) -> out.add("[particles] " + n + " " + id));
        client.f_91073_.particles().clear();
        List<String> played = client.m_91106_().played;
        for (String sound : played) out.add("[sound] " + sound);
        played.clear();
    }

    /** The vanilla commands the start offers: /setblock, /tp and /give (op level 2, as in the game). */
    private static void registerHostCommands(CommandDispatcher<CommandSourceStack> dispatcher) {
        // Vanilla /setblock also takes block properties and a placement mode, and fails when the
        // block would not change; here only an id is read, its default state is placed and a
        // change is always reported.
        dispatcher.register(Commands.m_82127_("setblock").requires(s -> s.m_6761_(2))
                .then(Commands.m_82129_("x", IntegerArgumentType.integer())
                .then(Commands.m_82129_("y", IntegerArgumentType.integer())
                .then(Commands.m_82129_("z", IntegerArgumentType.integer())
                .then(Commands.m_82129_("block", StringArgumentType.greedyString()).executes(Main::setBlock))))));
        // Vanilla /tp also takes targets, relative ~ coordinates and entities as destinations;
        // here the position is parsed as plain numbers and moves only the source's player.
        dispatcher.register(Commands.m_82127_("tp").requires(s -> s.m_6761_(2))
                .then(Commands.m_82129_("position", StringArgumentType.greedyString()).executes(Main::teleport)));
        dispatcher.register(Commands.m_82127_("give").requires(s -> s.m_6761_(2))
                .then(Commands.m_82129_("item", StringArgumentType.greedyString()).executes(Main::give)));
    }

    private static int setBlock(CommandContext<CommandSourceStack> ctx) {
        BlockPos pos = new BlockPos(IntegerArgumentType.getInteger(ctx, "x"), IntegerArgumentType.getInteger(ctx, "y"),
                IntegerArgumentType.getInteger(ctx, "z"));
        String id = StringArgumentType.getString(ctx, "block");
        Block block = ForgeRegistries.BLOCKS.getValue(ResourceLocation.parse(id.contains(":") ? id : "minecraft:" + id));
        if (block == null) {
            ctx.getSource().m_81352_(Component.m_237113_("Unknown block: " + id));
            return 0;
        }
        Level level = ctx.getSource().m_81372_();
        level.m_7731_(pos, block.m_49966_(), 3);
        ctx.getSource().m_288197_(() -> Component.m_237113_("Changed the block at " + pos.m_123341_() + ", "
                + pos.m_123342_() + ", " + pos.m_123343_()), true);
        return 1;
    }

    private static int teleport(CommandContext<CommandSourceStack> ctx) {
        String[] parts = StringArgumentType.getString(ctx, "position").split("\\s+");
        if (!(ctx.getSource().m_81373_() instanceof ServerPlayer player) || parts.length < 3 || parts.length > 5) {
            ctx.getSource().m_81352_(Component.m_237113_("Usage: /tp x y z [yaw [pitch]]"));
            return 0;
        }
        double[] v = new double[parts.length];
        try {
            for (int i = 0; i < parts.length; i++) v[i] = Double.parseDouble(parts[i]);
        } catch (NumberFormatException e) {
            ctx.getSource().m_81352_(Component.m_237113_("Not a number in: " + String.join(" ", parts)));
            return 0;
        }
        player.m_7678_(v[0], v[1], v[2], parts.length > 3 ? (float) v[3] : player.m_146908_(),
                parts.length > 4 ? (float) v[4] : player.m_146909_());
        player.m_284548_().loadChunksAround(player);
        ctx.getSource().m_288197_(() -> Component.m_237113_("Teleported " + player.m_36316_().getName() + " to "
                + String.format("%.2f, %.2f, %.2f", v[0], v[1], v[2])), true);
        return 1;
    }

    /** {@code /give [target] item}: the target is {@code @s} (the source's player) or a player's name. */
    private static int give(CommandContext<CommandSourceStack> ctx) {
        String[] words = StringArgumentType.getString(ctx, "item").split("\\s+");
        String id = words[words.length - 1];
        ServerPlayer player = ctx.getSource().m_81373_() instanceof ServerPlayer self ? self : null;
        if (words.length == 2 && !words[0].equals("@s")) {
            player = ctx.getSource().m_81377_().m_6846_().m_11255_(words[0]);
        }
        Item item = words.length > 2 ? null
                : ForgeRegistries.ITEMS.getValue(ResourceLocation.parse(id.contains(":") ? id : "minecraft:" + id));
        if (item == null || player == null) {
            ctx.getSource().m_81352_(Component.m_237113_(player == null ? "No player to give to." : "Unknown item: " + id));
            return 0;
        }
        ItemStack stack = new ItemStack(item);
        if (!player.m_150109_().m_36054_(stack)) player.m_36176_(stack, false);
        String name = player.m_36316_().getName();
        ctx.getSource().m_288197_(() -> Component.m_237113_("Gave 1 [" + id + "] to " + name), true);
        return 1;
    }
}
