// Stand-in for Brigadier's com.mojang.brigadier.suggestion.Suggestions.
package com.mojang.brigadier.suggestion;

/** The suggested completions; nothing reads them here. */
public class Suggestions {
}
