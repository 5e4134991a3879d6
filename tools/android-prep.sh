#!/bin/bash
# Build step run by Maven (generate-sources): copies the sources less tools/excluded.txt into
# target/build-src, unpacks the AARs that Maven copied into target/aar-files, makes R for the app,
# each AAR with resources and hzy.app.chatlibrary with Debian's aapt, and compiles R.
# Arguments: the build folder, the android-all jar.
set -euo pipefail
T=${1:-target}
FW=/usr/share/android-framework-res/framework-res.apk
rm -rf $T/aar-id-names.txt $T/build-src $T/aar $T/android-classes $T/android-test-classes $T/generated-sources/r $T/aar-ids
mkdir -p $T/build-src $T/aar $T/android-classes $T/android-test-classes $T/generated-sources/r $T/aar-ids/values

(cd src/main/java && find . -name '*.kt' -o -name '*.java') | sed 's|^\./||' | sort > $T/all-src.txt
grep -v '^#' tools/excluded.txt | sed '/^$/d' | sort > $T/excluded-src.txt || true
comm -23 $T/all-src.txt $T/excluded-src.txt | while read -r f; do
  mkdir -p "$T/build-src/$(dirname "$f")"; cp -p "src/main/java/$f" "$T/build-src/$f"
done

RES=(-S src/main/res)
PKGS=(hzy.app.chatlibrary)
for scope in compile runtime test; do
  [ -d $T/aar-files/$scope ] || continue
  for f in $T/aar-files/$scope/*.aar; do
    d=$T/aar/$(basename "$f" .aar)
    unzip -DD -qo "$f" -d "$d"
    out=$T/android-classes; [ $scope = test ] && out=$T/android-test-classes
    for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -DD -qo "$j" -d $out; done
    if [ -d "$d/res" ] && [ -s "$d/R.txt" ]; then
      find "$d/res" -path '*values*' -name '*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]*)"[^/>]*/>#<item type="id" name="\1"/>#g' \
        -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g' -e 's#<attr format="[^"]*" (name="android:)#<attr \1#g' {} +
      RES+=(-S "$d/res")
      PKGS+=($(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2))
    fi
    [ -s "$d/R.txt" ] && grep '^int id ' "$d/R.txt" | awk '{print $3}' >> $T/aar-id-names.txt || true
  done
done
rm -rf $T/android-test-classes/META-INF/*.kotlin_module $T/android-classes/META-INF/versions
{ echo '<?xml version="1.0" encoding="utf-8"?><resources>'
  sort -u $T/aar-id-names.txt 2>/dev/null | sed 's#.*#<item type="id" name="&"/>#'
  echo '</resources>'; } > $T/aar-ids/values/ids.xml

EXTRA=$(printf '%s\n' "${PKGS[@]}" | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -I $FW \
  "${RES[@]}" -S $T/aar-ids -A src/main/assets --extra-packages "$EXTRA" -J $T/generated-sources/r -F $T/app.ap_
javac -nowarn --release 8 -d $T/android-classes $(find $T/generated-sources/r -name '*.java')

# Compile-time only: hidden framework methods that the public SDK leaves out would shadow the app's extensions.
rm -rf $T/android-compile-only
python3 tools/hide-api.py "$2" $T/android-compile-only android.content.Context.getUserId android.content.ContextWrapper.getUserId
