#!/usr/bin/env bash
# Unpacks the AARs onto the class path and links the app's resources with Debian's aapt
# into target/app.apk (the apk Robolectric loads) and the libraries' R classes.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target X=target/aar-x G=target/res-gen R=target/generated-sources/r
FW=/usr/share/android-framework-res/framework-res.apk
rm -rf $X $G $R $T/r-all && mkdir -p $X $G/values $R $T/r-all $T/classes $T/test-classes
for f in $T/aars/*.aar; do
  n=$(basename "$f" .aar) d=$X/$(basename "$f" .aar)
  unzip -qqo "$f" -d "$d"
  case $n in monitor-*|espresso-*) out=$T/test-classes ;; *) out=$T/classes ;; esac
  [ -f "$d/classes.jar" ] && unzip -qqo "$d/classes.jar" -d $out
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qqo "$j" -d $out; done
  [ -d "$d/res" ] && find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
    -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' {} +
done
# material refers to these ids before declaring them
cat > $G/values/ids.xml <<'XML'
<resources>
  <item type="id" name="material_timepicker_ok_button"/>
  <item type="id" name="material_clock_period_am_button"/>
</resources>
XML
# dependents before dependencies
order="material appcompat appcompat-resources preference constraintlayout coordinatorlayout viewpager2
 recyclerview fragment activity lottie shimmer glide gifdecoder taptargetview colorpicker sdp-android cardview
 drawerlayout transition dynamicanimation vectordrawable-animated vectordrawable lifecycle-viewmodel-savedstate
 lifecycle-livedata lifecycle-livedata-core lifecycle-viewmodel lifecycle-runtime savedstate core-ktx core"
res=() pk=()
for n in $order; do for d in $X/$n-[0-9]*; do [ -d "$d" ] && dirs+=("$d"); done; done
for d in $X/*; do [[ " ${dirs[*]} " == *" $d "* ]] || dirs+=("$d"); done
for d in "${dirs[@]}"; do
  [ -d "$d/res" ] && res+=(-S "$d/res")
  [ -s "$d/R.txt" ] && [[ $(basename "$d") != monitor-* && $(basename "$d") != espresso-* ]] && pk+=("$(sed -nE 's/.*package="([^"]*)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I $FW -S src/main/res -S $G "${res[@]}" \
  -A src/main/assets --extra-packages "$(IFS=:; echo "${pk[*]}")" -F $T/app.apk -J $T/r-all
rm $T/r-all/com/ralrito/tools/volumebooster/R.java
cp -r $T/r-all/. $R/
