#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AARs that copy-dependencies left in
# <build>/aars (their classes go to <build>/classes), runs Debian's aapt over the app's resources
# and the AARs' resources to make every R class, and copies the sources that are not listed in
# build/excluded.txt to <build>/src-main, the folder the compiler reads.
set -euo pipefail
BD=$1
ROOT=$(cd "$(dirname "$0")/.." && pwd)
cd "$ROOT"
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

mkdir -p "$BD/aar-x" "$BD/classes" "$BD/generated-sources/r"
pkgs=$(grep -v '^\s*#' build/r-packages.txt | grep . | tr '\n' ':')
resargs=()
for aar in "$BD"/aars/*.aar; do
    [ -f "$aar" ] || continue
    name=$(basename "$aar" .aar)
    x="$BD/aar-x/$name"
    if [ ! -f "$x/.done" ] || [ "$aar" -nt "$x/.done" ]; then
        rm -rf "$x"; mkdir -p "$x"
        unzip -q -o "$aar" -d "$x"
        if [ -f "$x/classes.jar" ]; then unzip -q -o "$x/classes.jar" -d "$BD/classes"; fi
        for j in "$x"/libs/*.jar; do
            if [ -f "$j" ]; then unzip -q -o "$j" -d "$BD/classes" -x 'META-INF/MANIFEST.MF'; fi
        done
        touch "$x/.done"
    fi
    if [ -d "$x/res" ] && [ -n "$(ls -A "$x/res")" ]; then resargs+=(-S "$x/res"); fi
    pkg=$(grep -o 'package="[^"]*"' "$x/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    pkgs="$pkgs$pkg:"
done

# arouter-api was built against the support library: rename its names as Jetifier would
if [ -d "$BD/classes/com/alibaba/android/arouter" ]; then
    python3 build/jetify_processor.py --classes "$BD/classes/com/alibaba/android/arouter"
fi

assets=()
if [ -d src/main/assets ]; then assets=(-A src/main/assets); fi
rm -rf "$BD/generated-sources/r"; mkdir -p "$BD/generated-sources/r"
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -J "$BD/generated-sources/r" -M src/main/AndroidManifest.xml \
    -S src/main/res "${resargs[@]}" "${assets[@]}" \
    -I "$FRAMEWORK" --extra-packages "${pkgs%:}" -F "$BD/resources.ap_"

rm -rf "$BD/src-main"; mkdir -p "$BD/src-main"
(cd src/main/java && find . -name '*.java' | sed 's|^\./||' | sort) > "$BD/all-sources.txt"
sed -n 's|^src/main/java/||p' build/excluded.txt | sort > "$BD/excluded-sources.txt"
comm -23 "$BD/all-sources.txt" "$BD/excluded-sources.txt" > "$BD/included-sources.txt"
(cd src/main/java && tar -cf - -T "$BD/included-sources.txt") | (cd "$BD/src-main" && tar -xf -)
