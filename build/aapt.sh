#!/usr/bin/env bash
# Packs src/main/res (and the pull-to-refresh library's res) into target/resources.ap_ with Debian's aapt,
# keeping every id that src/main/java/com/ixlaren/abb/R.java names: a generated public.xml pins them.
# The library's R (com.handmark.pulltorefresh.library.R) goes to target/generated-sources/aapt; the app's R
# stays the first commit's R.java.
set -e
cd "$(dirname "$0")/.."
LIB_RES="$1"
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
OUT=target
SCRATCH=$OUT/aapt-scratch
PUBLIC=$OUT/aapt-public
GEN=$OUT/generated-sources/aapt
rm -rf "$SCRATCH" "$PUBLIC" "$GEN"
mkdir -p "$SCRATCH" "$PUBLIC/values" "$GEN"

RES_ARGS=(-S src/main/res -S "$LIB_RES" --auto-add-overlay)
COMMON=(-M src/main/AndroidManifest.xml -I "$FRAMEWORK" --extra-packages com.handmark.pulltorefresh.library)

# 1. what res defines
aapt package -f -m -J "$SCRATCH" "${COMMON[@]}" "${RES_ARGS[@]}"

# 2. public.xml: every resource both defined and named by R.java, with R.java's id
ids() {
	awk '/static final class/ { t = $5 } \
		t != "styleable" && /static final int/ { \
			line = $0; sub(/.*static final int[ \t]*/, "", line); gsub(/[ \t;]/, "", line); \
			split(line, kv, "="); print t, kv[1], kv[2] }' "$1"
}
ids "$SCRATCH/com/ixlaren/abb/R.java" | sort -u > "$SCRATCH/defined.txt"
ids src/main/java/com/ixlaren/abb/R.java | sort -u > "$SCRATCH/named.txt"
{
	echo '<?xml version="1.0" encoding="utf-8"?>'
	echo '<resources>'
	join -j1 <(awk '{ print $1 ":" $2, $3 }' "$SCRATCH/named.txt" | sort) \
		<(awk '{ print $1 ":" $2 }' "$SCRATCH/defined.txt" | sort) |
	while read -r key id; do
		type=${key%%:*}
		name=${key#*:}
		if [ "$type" = id ]; then
			echo "    <item type=\"id\" name=\"$name\"/>"
		fi
		echo "    <public type=\"$type\" name=\"$name\" id=\"$id\"/>"
	done
	echo '</resources>'
} > "$PUBLIC/values/public.xml"

# 3. the package, and the library's R
aapt package -f -m -J "$GEN" "${COMMON[@]}" -S "$PUBLIC" "${RES_ARGS[@]}" -F "$OUT/resources.ap_"
rm -rf "$GEN/com/ixlaren"
